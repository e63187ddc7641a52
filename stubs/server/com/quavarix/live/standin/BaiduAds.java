package com.quavarix.live.standin;

import java.io.IOException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import cn.velbeno.ad.sdk.bean.AdMessages;
import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for Baidu's ad API (POST https://jpad.baidu.com/api_6, protobuf): it reads the ad request
 * (the project's {@code AdMessages.AdResponse}: 1 ad id, 4 placement with 1 placement id) and answers an
 * {@code AdMessages.AdResult} (1 id, 2 timestamp, 4 ads, 5 status) holding the ads the data file
 * ({@code ads.json} "baidu") gives for that slot. Each ad's impression and click addresses point at
 * jpad.baidu.com/track/..., which {@link AdServer} answers.
 */
final class BaiduAds {
    private final JsonArray ads;

    BaiduAds(JsonArray ads) {
        this.ads = ads;
    }

    MockResponse answer(RecordedRequest request, String base) {
        if (!"POST".equals(request.getMethod())) {
            return null;
        }
        byte[] body = request.getBody().clone().readByteArray();
        byte[] requestId;
        String slot;
        try {
            AdMessages.AdResponse adRequest = AdMessages.AdResponse.newBuilder().buildPartial().getParserForType()
                    .parseFrom(body);
            if (!adRequest.hasAdId() || !adRequest.hasPlacement()) {
                return StandIns.text(400, "ad id and placement are required");
            }
            requestId = field(body, 1).toByteArray();
            slot = field(field(body, 4).toByteArray(), 1).toStringUtf8();
        } catch (IOException e) {
            return StandIns.text(400, "not an ad request: " + e.getMessage());
        }
        try {
            return new MockResponse().setHeader("Content-Type", "application/x-protobuf")
                    .setBody(new Buffer().write(result(requestId, slot, base)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] result(byte[] requestId, String slot, String base) throws IOException {
        Buffer out = new Buffer();
        CodedOutputStream result = CodedOutputStream.newInstance(out.outputStream());
        result.writeBytes(1, ByteString.copyFrom(requestId));
        result.writeUInt64(2, StandIns.now());
        int n = 0;
        for (JsonElement e : ads) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("slot").getAsString().equals(slot)) {
                result.writeByteArray(4, item(ad, slot + "-" + (++n), base));
            }
        }
        result.writeUInt32(5, 0);
        result.flush();
        return out.readByteArray();
    }

    /** An AdItem: 1 ad id, 5 material, 6 impression url, 8 click url, 9 extra (the material id). */
    private static byte[] item(JsonObject ad, String adId, String base) throws IOException {
        Buffer out = new Buffer();
        CodedOutputStream item = CodedOutputStream.newInstance(out.outputStream());
        String url = ad.get("materialUrl").getAsString().replace("{base}", base);
        item.writeBytes(1, ByteString.copyFromUtf8(adId));
        item.writeByteArray(5, material(ad, url));
        item.writeBytes(6, ByteString.copyFromUtf8(base + "track/impression/" + adId));
        item.writeBytes(8, ByteString.copyFromUtf8(base + "track/click/" + adId));
        item.writeBytes(9, ByteString.copyFromUtf8(adId));
        item.flush();
        return out.readByteArray();
    }

    /**
     * An AdMaterial: 1 type (1 VIDEO, 2 IMAGE), 2 url, 6 click url (an image's own address, as the SDK reads
     * it), 7 md5 (a video's address, as the SDK reads it), 8 width, 9 height, 10 bitrate (the SDK reads 9 and
     * 10 as width and height, so they carry those).
     */
    private static byte[] material(JsonObject ad, String url) throws IOException {
        Buffer out = new Buffer();
        CodedOutputStream material = CodedOutputStream.newInstance(out.outputStream());
        boolean video = "VIDEO".equals(ad.get("type").getAsString());
        material.writeEnum(1, video ? 1 : 2);
        material.writeBytes(2, ByteString.copyFromUtf8(url));
        material.writeBytes(video ? 7 : 6, ByteString.copyFromUtf8(url));
        material.writeUInt32(8, ad.get("width").getAsInt());
        material.writeUInt32(9, ad.get("width").getAsInt());
        material.writeUInt32(10, ad.get("height").getAsInt());
        material.flush();
        return out.readByteArray();
    }

    /** The first length-delimited value of a field in a protobuf message. */
    private static ByteString field(byte[] message, int number) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(message);
        int tag;
        while ((tag = in.readTag()) != 0) {
            if (tag == (number << 3 | 2)) {
                return in.readBytes();
            }
            in.skipField(tag);
        }
        throw new InvalidProtocolBufferException("field " + number + " missing");
    }
}
