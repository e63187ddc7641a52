/*
 * Checks LiveSource.getPlayableUrl on sources parsed from JSON with Gson. URLs with the http, p2p
 * or kds schemes come back unchanged, any other value is decoded as Base64, and a value that is
 * not valid Base64 gives an empty string.
 */
package com.quavarix.live.mobile.bean;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play URL rule of a channel's sources.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDataTest {

    private static LiveSource source(String url) {
        return new Gson().fromJson("{\"url\":\"" + url + "\"}", LiveSource.class);
    }

    @Test
    public void playableUrlDecodesOnlyUrlsWithoutAKnownScheme() {
        assertEquals("http://host/live.m3u8", source("http://host/live.m3u8").getPlayableUrl());
        assertEquals("p2p://abc", source("p2p://abc").getPlayableUrl());
        assertEquals("kds://abc", source("kds://abc").getPlayableUrl());
        // NO_WRAP leaves no line breaks in the encoded text, so it can sit inside the JSON string
        // without escaping.
        String encoded = Base64.encodeToString("rtmp://host/live".getBytes(), Base64.NO_WRAP);
        assertEquals("rtmp://host/live", source(encoded).getPlayableUrl());
        assertEquals("", source("not*base64").getPlayableUrl());
    }
}
