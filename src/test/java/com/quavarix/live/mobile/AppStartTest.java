package com.quavarix.live.mobile;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStarts() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
    }
}
