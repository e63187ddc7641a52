package com.quavarix.live.mobile;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance already works in the setup that follows; it is null before
        // onCreate.
        instance = this;
        // The database (DbLive) holds the user, favourites, search history, messages and config.
        FlowManager.init(new FlowConfig.Builder(this).build());
        initImageLoader();
    }

    /**
     * Fresco loads the channel logos, avatars and animated loading images.
     */
    protected void initImageLoader() {
        Fresco.initialize(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * All three getters return the same application object.
     */
    public static Context getAppContext() {
        return instance;
    }
}
