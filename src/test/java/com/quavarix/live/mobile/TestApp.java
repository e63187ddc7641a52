package com.quavarix.live.mobile;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric starts this in place of App (same package, name prefixed with "Test"): Fresco's
 * native loader must be in test mode before Fresco starts.
 */
public class TestApp extends App {
    @Override
    protected void initImageLoader() {
        // This must come before super.initImageLoader, which starts Fresco.
        SoLoader.setInTestMode();
        super.initImageLoader();
    }
}
