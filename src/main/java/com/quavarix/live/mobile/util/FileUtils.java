/*
 * Reads, writes and deletes files by name in the app's private files directory, and turns a
 * Parcelable into bytes and back. To cache a Parcelable, pass it through toBytes and then
 * writeBytes; to restore it, use readBytes, then toParcel, then its CREATOR.
 */
package com.quavarix.live.mobile.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velbeno.clientcommon.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Files in the app's private files directory, and Parcel bytes for caching Parcelables in them.
 */
public class FileUtils {

    public static boolean deleteFile(Context context, String name) {
        // False when the file did not exist or could not be removed.
        return context.deleteFile(name);
    }

    /**
     * Returns null when the file is missing or can't be read.
     */
    public static byte[] readBytes(Context context, String name) {
        // openFileOutput and deleteFile also work in getFilesDir, so all three methods see the
        // same file for a given name.
        File file = new File(context.getFilesDir(), name);
        // A missing file gives null without a log entry; a read failure is logged.
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        } finally {
            CommonUtils.closeQuietly(in);
        }
    }

    public static boolean writeBytes(Context context, String name, byte[] data) {
        if (data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file instead of appending.
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtil.error(e);
            return false;
        } finally {
            CommonUtils.closeQuietly(out);
        }
    }

    public static byte[] toBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            // Returns the pooled Parcel on every path, including when writeToParcel throws.
            parcel.recycle();
        }
    }

    /**
     * The returned Parcel is positioned at its start, ready for a CREATOR to read.
     */
    public static Parcel toParcel(byte[] data) {
        // The Parcel is not recycled here; the caller holds it. data must not be null, because
        // data.length is read.
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end of the data, so it is moved back to 0 before
        // reading.
        parcel.setDataPosition(0);
        return parcel;
    }
}
