/*
 * Logcat output through info, debug and error appears only when debugEnabled is set, which is off
 * by default. writeLogFile, gated by logEnabled, appends timestamped entries to dated, size-rolled
 * files in the app's log folder and prunes files older than a week.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.util.Log;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {
	public static boolean logEnabled = true;
	public static boolean debugEnabled = false;


	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, "" + msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, "" + msg);
		}
	}

	public static void error(String tag, String msg) {
		if (debugEnabled) {
			Log.e(tag, "" + msg);
		}
	}

	public static void writeLogFile(Context context, String fileName, String content) {
		if (!logEnabled) {
			return;
		}
		// Any failure inside the try block is printed and otherwise ignored.
		if (context == null || Ioc.getIoc().getApplication() == null) {
			return;
		}
		try {
			// Content longer than 1,048,576 characters, twice the length exceeding 2 MB, is
			// dropped.
			if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(content) || content.length() * 2 > 2 * 1024 * 1024) {
				return;
			}
			Calendar c = Calendar.getInstance();
			// Year, month and day are concatenated without zero padding, so single-digit months
			// and days stay one digit.
			fileName = c.get(Calendar.YEAR) + "" + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE) + fileName;

			// Deletes files in the log folder last modified more than 7 days (604,800,000 ms) ago.
			long canSaveDay = 7 * 24 * 60 * 60 * 1000L;
			Date mm = new Date();// 当前日期
			Date pre = new Date(mm.getTime() - canSaveDay);
			String logDir = SdCardUtils.getDir(context, "log");
			File fileDir = new File(logDir);
			File[] files = fileDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				Date date = new Date(f.lastModified());
				if (date.before(pre)) {
					f.delete();
				}
			}

			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String time = dateFormat.format(d);
			content = time + "\n" + content;

			String path = null;
			// Tries fileName0.txt to fileName49.txt and takes the first missing or under 5 MB; if
			// all 50 are full, the loop ends on the 49th, which is appended to anyway.
			fileName = fileName.replaceAll("\\.txt", "");
			for (int i = 0; i < 50; i++) {
				path = SdCardUtils.getDir(context, "log") + "/" + fileName + i + ".txt";
				File file = new File(path);
				if (!file.exists() || file.length() < 5 * 1024 * 1024) {
					break;
				}
			}
			if (!StringUtils.isEmpty(path)) {
				File writeFile = new File(path);
				long fileLenth = 0;
				if (writeFile.exists()) {
					fileLenth = writeFile.length();
				}
				if (fileLenth == 0) {
					//日志头部加上当前版本号
					String version = "" + Handler_System.getAppVersionNumber();
					content = "app版本：" + version + "   " + content;
				}
				// Each entry starts on a new line with a millisecond timestamp line.
				content = "\n" + content;
				FileUtils.writeFile(path, content, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
