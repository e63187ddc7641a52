/*
 * Builds download paths as cache root / project name / file name derived from the URL, with
 * "_temp" appended for partial files. Every path method returns null, or false for fileExists,
 * when PathUtils gives no cache root. Resolving a path also creates its parent directory.
 */
package com.velbeno.clientcommon.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.velbeno.clientcommon.download.PathUtils;
import com.velbeno.clientcommon.util.CommonUtils;

import java.io.File;

public class StoragePaths {

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getDirPath(Context context, String projectName) {
		String rootDirPath = PathUtils.getCacheRoot(context);

		if (CommonUtils.isEmpty(rootDirPath)) {
			return null;
		}

		// With root "/cache" and project "p" this yields "/cache/p".
		String finalDirPath = rootDirPath + File.separator + projectName;
		return finalDirPath;
	}

	public static String getTempFilePath(Context context, String projectName, String url) {
		return resolveFilePath(context, projectName, url, true);
	}

	/**
	 * Example: root "/cache", project "p", and a URL whose PathUtils.toFileName is "abc" give
	 * "/cache/p/abc_temp" when isTemp is true, else "/cache/p/abc".
	 */
	private static String resolveFilePath(Context context, String projectName, String url,
			boolean isTemp) {
		String rootDirPath = getDirPath(context, projectName);

		if (CommonUtils.isEmpty(rootDirPath)) {
			return null;
		}

		String fileName = PathUtils.toFileName(url);

		if (isTemp) {
			fileName += "_temp";
		}

		File file = new File(rootDirPath, fileName);

		// 创建存放文件的目录
		File parent = file.getParentFile();
		// The directory is created here even when the caller only wants the path, so fileExists
		// also leaves the project directory in place.
		if (!parent.exists()) {
			parent.mkdirs();
		}

		return file.getAbsolutePath();
	}

	public static String getFilePath(Context context, String projectName, String url) {
		return resolveFilePath(context, projectName, url, false);
	}

	public static boolean fileExists(Context context, String projectName, String url) {
		// A null path means no cache root is available, which is reported as no file.
		String filePath = getFilePath(context, projectName, url);
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		return file.exists() ? true : false;
	}

}
