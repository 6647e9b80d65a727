/*
 * Builds download tasks from URLs and fills bean fields from a JSON object. Both parse methods
 * follow one recipe. They reject empty or "null" URLs and URLs without a dot, keep the last
 * segment's suffix, and name the final and temporary files by CommonUtil.generateKey(urlPath).
 * These files go under the directories CorrectApplication gives for the download type. copyBean
 * gathers the target's writable fields once, walks every JSON key, and lets copyTargetValue
 * convert each value by the field's type.
 */
package com.fc.correctedu.util;

import android.text.TextUtils;

import com.fc.base.http.download.DownloadItem;
import com.fc.base.util.CommonUtil;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.task.CorrectImageDownloadTask;
import com.fc.correctedu.task.SoundDownloadTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ParseUtil {
    
    /**
     * Returns null for an empty URL, the text "null", a URL with no dot, or any exception.
     * Otherwise it returns a task saving into the image directories.
     */
    public static CorrectImageDownloadTask parseImageDownloadTask(String urlPath) {
        CorrectImageDownloadTask task = null;
        try {
            if (!TextUtils.isEmpty(urlPath) && !"null".equals(urlPath)) {
                int index = urlPath.lastIndexOf(".");
                if (index != -1) {
                    DownloadItem item = new DownloadItem();
                    item.setRemotePath(urlPath);

                    // The suffix comes from the last path segment alone, so it holds no slash.
                    String reg = index > urlPath.lastIndexOf("/") ? urlPath.substring(index) : "";
                    // Local and temp files get the same name in different directories. For
                    // "img/cat.png" the suffix is ".png". For "a.b/cat" the dot lies before the
                    // last slash, so the name gets no suffix.
                    item.setLocalPath(CorrectApplication.getInstance().getDownloadFilePath(CommonData.DOWNLOAD_TYPE_IMAGE)
                            + File.separator + CommonUtil.generateKey(urlPath) + reg);
                    item.setTempPath(CorrectApplication.getInstance().getTempFilePath(CommonData.DOWNLOAD_TYPE_IMAGE)
                            + File.separator + CommonUtil.generateKey(urlPath) + reg);

                    task = new CorrectImageDownloadTask(item);
                }
            }
        } catch (Exception e) {
            // The failure is only printed, and the method still returns the null task.
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Same steps as parseImageDownloadTask, but the paths come from the media directories and the
     * result is a SoundDownloadTask.
     */
    public static SoundDownloadTask parseSoundDownloadTask(String urlPath) {
        SoundDownloadTask task = null;
        try {
            if (!TextUtils.isEmpty(urlPath) && !"null".equals(urlPath)) {
                int index = urlPath.lastIndexOf(".");
                if (index != -1) {
                    DownloadItem item = new DownloadItem();
                    item.setRemotePath(urlPath);

                    // The suffix comes from the last path segment alone, so it holds no slash.
                    String reg = index > urlPath.lastIndexOf("/") ? urlPath.substring(index) : "";
                    item.setLocalPath(CorrectApplication.getInstance().getDownloadFilePath(CommonData.DOWNLOAD_TYPE_MEDIA)
                            + File.separator + CommonUtil.generateKey(urlPath) + reg);
                    item.setTempPath(CorrectApplication.getInstance().getTempFilePath(CommonData.DOWNLOAD_TYPE_MEDIA)
                            + File.separator + CommonUtil.generateKey(urlPath) + reg);

                    task = new SoundDownloadTask(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    /**
     * Copies non-empty JSON values into the target's non-static, non-final fields whose
     * names match the key case-insensitively; a key with underscores also matches the
     * field name without them.
     */
    public static <T> void copyBean(T target, JSONObject jsonObject) {
        // Nothing is copied for a null target, a null object, or an object with no keys.
        if (target == null || jsonObject == null || jsonObject.length() == 0)
            return;

        // Only fields declared on the target's own class are collected, not inherited ones.
        List<Field> fieldArray = getAssignableFieldsMap(target);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.optString(key);
            // An empty value or the text "null" in any case leaves the field untouched, so JSON
            // nulls keep the field's current value.
            if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                Field field = null;
                for (Field tempField : fieldArray) {
                    // The loop does not stop at the first match, so two fields whose names differ
                    // only in case both receive the value. A failure while setting one is ignored.
                    if (tempField.getName().equalsIgnoreCase(key)) {
                        field = tempField;
                        try {
                            copyTargetValue(field, target, key, jsonObject);
                        } catch (Exception e) {
                        }
                    }
                }

                // The underscore fallback runs only when no field matched directly. "pic_url"
                // becomes "picurl" and fills picUrl, while the value is still read under the
                // original key.
                if (field == null && key.contains("_")) {
                    String tempKey = key.replaceAll("_", "");
                    for (Field tempField : fieldArray) {
                        if (tempField.getName().equalsIgnoreCase(tempKey)) {
                            field = tempField;
                            try {
                                copyTargetValue(field, target, key, jsonObject);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Field types other than String, int, boolean, long, double and their boxed forms are skipped.
     * The opt calls convert a string like "12" to 12 and fall back to 0, false or NaN when they
     * cannot.
     */
    private static <T> void copyTargetValue(Field field, T target, String key, JSONObject jsonObject) throws IllegalAccessException {
        Class<?> clazz = field.getType();
        if (clazz == String.class) {
            String value = jsonObject.optString(key);
            field.set(target, value);
        } else if (clazz == int.class || clazz == Integer.class) {
            int value = jsonObject.optInt(key);
            field.set(target, value);
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            boolean value = jsonObject.optBoolean(key);
            field.set(target, value);
        } else if (clazz == long.class || clazz == Long.class) {
            long value = jsonObject.optLong(key);
            field.set(target, value);
        } else if (clazz == double.class || clazz == Double.class) {
            double value = jsonObject.optDouble(key);
            field.set(target, value);
        }
    }

    private static List<Field> getAssignableFieldsMap(Object object) {
        List<Field> fieldArray = new ArrayList<Field>();
        if (object != null) {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Static and final fields are left out, so copyBean does not write constants or
                // set-once fields.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                    continue;

                // Makes private fields writable, so field.set in copyTargetValue does not throw
                // IllegalAccessException.
                field.setAccessible(true);
                fieldArray.add(field);
            }
        }

        return fieldArray;
    }



}
