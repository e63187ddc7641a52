/*
 * An ad page in an in-app browser with JavaScript on. Its key handling lets the host close it when
 * back can go no further.
 */
package cn.velbeno.ad.sdk.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's web page full size. Back goes back in the page history; on the first page it
 * tells the close listener.
 */
public class WebAdView extends WebView {

    private OnWebCloseListener onWebCloseListener;

    public WebAdView(Context context, String url) {
        super(context);
        // WebView is an AbsoluteLayout, so these are its params: fill the parent in both
        // directions at position 0,0.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        setWebViewClient(new WebViewClient());
        loadUrl(url);
    }

    public void setOnWebCloseListener(OnWebCloseListener listener) {
        this.onWebCloseListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
                return true;
            }
            // Without a listener the key falls through to the default handling below.
            if (onWebCloseListener != null) {
                onWebCloseListener.onClose();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnWebCloseListener {
        void onClose();
    }
}
