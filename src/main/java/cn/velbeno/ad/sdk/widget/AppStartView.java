/*
 * A full-screen container that decides what happens when the hosted ad is clicked, based on the
 * ad's action string. An action starting with "http" opens a WebAdView layered over the ad. Any
 * other action is parsed as JSON into intent parameters and handed to the listener as an Intent.
 * The ad view is paused before either route, and resumed when the web view closes or parsing
 * fails. The webAdShown flag is shared with the window-visibility callback, so visibility changes
 * neither resume nor pause the ad while the web view covers it.
 */
package cn.velbeno.ad.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.bean.AdIntentParams;
import cn.velbeno.ad.sdk.listener.ActionListener;
import cn.velbeno.ad.sdk.listener.AdViewController;

import com.google.gson.Gson;

public class AppStartView extends RelativeLayout implements AdViewController {

    private ActionListener adListener;
    private BaseAdView adView;
    private AdInfo adInfo;
    /**
     * True from adding the web view until its close callback runs; onWindowVisibilityChanged reads
     * it to leave the ad paused meanwhile.
     */
    private boolean webAdShown;

    public AppStartView(Context context) {
        this(context, null);
    }

    public AppStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppStartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Fills the parent in both directions, so an added WebAdView overlays the whole ad area.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAdClick() {
        if (adInfo == null || adInfo.getAction() == null) {
            return;
        }
        if (adView == null) {
            return;
        }
        String action = adInfo.getAction();
        // Blank actions such as "   " are ignored before anything is paused.
        if (action == null || action.trim().length() == 0) {
            return;
        }
        // Paused first so the countdown stops during the jump; the web close callback and the
        // catch block are the places that resume it.
        adView.pause();
        //解析跳转
        try {
            // Any action beginning with "http", including "https", is treated as a page to show
            // in-layout.
            if (action.startsWith("http")) {
                final WebAdView webAdView = new WebAdView(getContext(), action);
                webAdView.setOnWebCloseListener(new WebAdView.OnWebCloseListener() {
                    @Override
                    public void onClose() {
                        removeView(webAdView);
                        webAdShown = false;
                        adView.resume();
                    }
                });
                addView(webAdView);
                webAdShown = true;
            } else {
                // Malformed JSON or a failing buildIntent throws into the catch below, which
                // resumes the ad instead of leaving it paused.
                Intent intent = new Gson().fromJson(action, AdIntentParams.class).buildIntent();
                intent.putExtra("mipt_ad_extra_from_bee_ad", "mipt_ad_extra_from_bee_ad");
                // On the intent route the ad is not resumed here; the labels are hidden and
                // control passes to the listener.
                adView.hideTextViews();
                adListener.onIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adView.resume();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility==VISIBLE) {
            if (adView != null) {
                // Skipped while the web view is open, so returning to the window does not restart
                // the countdown behind the page.
                if (!webAdShown) {
                    adView.resume();
                }
            }
            //resume
        } else {
            //pause
            if (adView != null) {
                if (!webAdShown) {
                    adView.pause();
                }
            }
        }
    }

}
