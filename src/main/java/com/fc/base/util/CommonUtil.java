package com.fc.base.util;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

public class CommonUtil {

	/**
	 * A stable key for a string, such as a URL: its CRC32, which always fits in the low 32 bits.
	 */
	public static long generateKey(String s) {
		CRC32 crc = new CRC32();
		crc.update(s.getBytes(Charset.forName("UTF-8")));
		return crc.getValue();
	}

	public static String formatToTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}
}
