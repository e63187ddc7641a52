/*
 * Holds a fixed list of video file extensions and trims storage paths. A path is cut just before
 * the first "Android/data" or, failing that, before the app's package name.
 */
package com.velbeno.clientcommon.download.util;

import android.content.Context;

import java.util.ArrayList;

public class VideoFileUtils {
	private static final ArrayList<String> videoExtensions;
	
	static {
		videoExtensions = new ArrayList<String>();
		
		videoExtensions.add(".mp4");
		videoExtensions.add(".ts");
		videoExtensions.add(".mkv");
		videoExtensions.add(".flv");
		videoExtensions.add(".asf");
		videoExtensions.add(".wmv");
		videoExtensions.add(".avi");
		videoExtensions.add(".3gp");
		videoExtensions.add(".f4v");
	}
	
	/**
	 * Example: "/sdcard/Android/data/app/f.mp4" gives "/sdcard/"; a URL containing neither marker
	 * is returned as is. "Android/data" is checked first, so it wins when both appear.
	 */
	public static String stripPackagePrefix(Context context, String url) {
		String prefix;
		if (url.contains("Android/data")) {
			prefix = "Android/data";
		} else if (url.contains(context.getPackageName())) {
			prefix = context.getPackageName();
		} else {
			return url;
		}
		
		int offset = url.indexOf(prefix);
		String tmp = url.substring(0, offset);
		return tmp;
	}

}
