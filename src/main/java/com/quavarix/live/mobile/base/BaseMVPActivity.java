package com.quavarix.live.mobile.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Screen with a presenter: the presenter is created and given this screen as its view when the screen
 * is created, and let go when it is destroyed.
 */
public abstract class BaseMVPActivity extends FragmentActivity {

    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate. createPresenter may return null, and both hooks check
        // for that.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detached before super.onDestroy, so the presenter's tear-down hooks run while the
            // screen still exists.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
