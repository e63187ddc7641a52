package com.quavarix.live.mobile;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavarix.live.mobile.db.MessageDetail;
import com.raizlabs.android.dbflow.sql.language.SQLite;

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
        // The start-up brings up the image loader and the database.
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(SQLite.select().from(MessageDetail.class).queryList().isEmpty());
    }
}
