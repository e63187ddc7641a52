/*
 * Computes MD5 digests as hex text, either of a file's bytes read in 1024-byte chunks or of a
 * string's bytes in the platform default charset. Both methods share bytesToHex, which builds two
 * lowercase digits per byte. md5String uppercases the result, while md5File keeps it lowercase.
 */
package com.velbeno.clientcommon.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5 verify utils
 * 
 */
public class Md5Hash {
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    private static String byteToHex(byte abyte) {
        // Bytes are signed, so negatives are shifted into 0..255 before splitting: -1 becomes 255,
        // giving digits 15 and 15, "ff"; 10 gives "0a".
        int i = abyte;
        if (i < 0) {
            i += 256;
        }
        int j = i / 16;
        int k = i % 16;
        return hexDigits[j] + hexDigits[k];
    }

    public static String md5File(File file) {
        // Returns null for a missing file and, via the catch, for any read or digest error.
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        String md5 = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte buffer[] = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            md5 = bytesToHex(digest.digest());
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeQuietly(in);
        }
        return null;
    }

    public static String md5String(String s) {
        // Null or empty input returns null without hashing.
        if (CommonUtils.isEmpty(s)) {
            return null;
        }
        MessageDigest md;
        String hashStr = null;
        try {
            hashStr = new String(s);
            md = MessageDigest.getInstance("MD5");
            hashStr = bytesToHex(md.digest(hashStr.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashStr.toUpperCase();
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }
}
