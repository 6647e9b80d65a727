#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs' classes, compiles and links the resources with aapt2,
# writes the R classes and Robolectric's test_config.properties. $1 = the build directory.
set -euo pipefail
T=$(realpath "$1"); top=$(pwd)
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/res" "$T/generated-sources/r"
pkgs=com.fc.xflib; libs=()
for a in "$T"/aars/*.aar; do
	n=$(basename "$a" .aar); d="$T/aars/$n"
	[ -d "$d" ] || unzip -qo "$a" -d "$d"
	case "$n" in monitor-*|espresso-*) out="$T/test-classes";; *) out="$T/classes";; esac
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$out" = "$T/classes" ]; then
		[ -f "$T/res/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$T/res/$n.zip"
		libs+=(-R "$T/res/$n.zip")
		pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
	fi
done
# The committed framework R classes hold fixed ids: pin them.
for f in src/main/java/com/renverix/base/R.java src/main/java/com/renverix/client/framework/R.java; do
	awk '/static final class/ {t=$5} /static final int/ {split($5, a, "="); sub(";", "", a[2]); print "com.fc.correctedu:" t "/" a[1] " = " a[2]}' "$f"
done | sort -u > "$T/res/stable-ids.txt"
rm -f "$T/res/app.zip"
aapt2 compile --dir src/main/res -o "$T/res/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
	--auto-add-overlay --stable-ids "$T/res/stable-ids.txt" --java "$T/generated-sources/r" \
	--extra-packages "$pkgs" -o "$T/resources.apk" "${libs[@]}" "$T/res/app.zip"
mkdir -p "$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_merged_assets=$T/assets
android_custom_package=com.fc.correctedu
EOF
