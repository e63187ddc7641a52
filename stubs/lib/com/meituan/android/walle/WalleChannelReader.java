// Stand-in for Meituan Walle's WalleChannelReader (com.meituan.android.walle, served by no registry here; the
// decompiler named it com.b.a.a.g). Reads the channel that Walle writes into the APK's signing block (pair id
// 0x71777777, a JSON object with "channel"); with no such block, or no readable APK, it returns the default.
package com.meituan.android.walle;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            String payload = apk == null ? null : readPayload(apk);
            String channel = payload == null ? null : new JSONObject(payload).optString("channel");
            return TextUtils.isEmpty(channel) ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    /** The channel block's text, or null when the APK has no signing block or no channel block in it. */
    private static String readPayload(String apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirectory = centralDirectoryOffset(file);
            if (centralDirectory < SIGNING_BLOCK_MAGIC.length + 8) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            long blockSize = footer.getLong(0);
            for (int i = 0; i < SIGNING_BLOCK_MAGIC.length; i++) {
                if (footer.get(8 + i) != SIGNING_BLOCK_MAGIC[i]) {
                    return null;
                }
            }
            long pairsStart = centralDirectory - blockSize;
            if (blockSize < 24 || pairsStart < 8) {
                return null;
            }
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    /** Where the zip's central directory starts, read from its end-of-central-directory record; -1 if none. */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        int tail = (int) Math.min(file.length(), EOCD_MIN_SIZE + 0xffff);
        if (tail < EOCD_MIN_SIZE) {
            return -1;
        }
        ByteBuffer end = read(file, file.length() - tail, tail);
        for (int at = tail - EOCD_MIN_SIZE; at >= 0; at--) {
            int commentLength = end.getShort(at + 20) & 0xffff;
            if (end.getInt(at) == EOCD_SIGNATURE && at + EOCD_MIN_SIZE + commentLength == tail) {
                return end.getInt(at + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
