package com.quavarix.live.mobile.activity;

import android.support.v4.app.FragmentActivity;

import com.velbeno.clientcommon.http.BaseResult;

/**
 * Base of the app's screens: initViews runs as soon as the content view is set, and the request
 * callbacks a screen may answer have empty defaults.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        // initViews runs after inflation so subclasses can find their views. It runs again on
        // every later setContentView.
        super.setContentView(layoutResID);
        initViews();
    }

    /**
     * Finds and sets up the views of the content just set.
     */
    protected void initViews() {
    }

    public void onFragmentIndex(int fragmentIndex) {
    }

    /**
     * A request of this screen succeeded.
     */
    public void onResult(int requestId, BaseResult result) {
    }

    /**
     * A request of this screen failed.
     */
    public void onError(int requestId, BaseResult result) {
    }
}
