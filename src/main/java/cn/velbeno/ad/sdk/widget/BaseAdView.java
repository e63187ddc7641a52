/*
 * Shared base for ad views: it draws a countdown label and a skip label in the top-right corner
 * and drives them with Handler messages. Subclasses implement pause and resume and read the ready,
 * duration and closable fields that this class sets or clears. The back key is consumed on every
 * press, but it ends the ad through the listener only when the ad is ready and closable. resetAd
 * clears ready, hides both labels and drops every pending handler message, so no later tick can
 * fire.
 */
package cn.velbeno.ad.sdk.widget;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.listener.ActionListener;
import cn.velbeno.ad.sdk.listener.AdViewController;

public abstract class BaseAdView extends RelativeLayout implements View.OnClickListener {

    protected ActionListener adListener;
    protected AdViewController controller;
    protected AdInfo adInfo;
    protected TextView countdownView;
    protected TextView skipView;
    /**
     * Cleared by resetAd and the back-key path; subclasses test it before reporting completion, so
     * completion is reported at most once per ready period.
     */
    protected boolean ready;
    protected int duration;
    /**
     * Only when true does a back press end the ad.
     */
    protected boolean closable;
    protected Handler handler;

    public abstract void pause();

    public abstract void resume();

    protected void resetAd() {
        ready = false;
        if (countdownView != null) {
            countdownView.setVisibility(GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(GONE);
        }
        // A null token removes every pending callback and message, including the countdown tick
        // (what 3).
        handler.removeCallbacksAndMessages(null);
    }

    private int screenWidth;

    private void createTextViews() {
        // Layout values are written for a 1920-wide screen and scaled; with screenWidth 1280 the
        // ratio is 0.667, so margins become 40 and 32 and the text is 24 px.
        float ratio = screenWidth / 1920f;
        countdownView = new TextView(getContext());
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.rightMargin = Math.round(60 * ratio);
        layoutParams1.topMargin = Math.round(48 * ratio);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countdownView.setLayoutParams(layoutParams1);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * ratio);
        countdownView.setTextColor(0xFFFFFFFF);
        countdownView.setShadowLayer(20 * ratio, ratio, ratio, 0x80000000);
        addView(countdownView);
        skipView = new TextView(getContext());
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 280 scaled offset keeps the skip label to the left of the countdown label on the
        // same row.
        layoutParams2.rightMargin = Math.round(280 * ratio);
        layoutParams2.topMargin = Math.round(48 * ratio);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipView.setLayoutParams(layoutParams2);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * ratio);
        skipView.setTextColor(0xFFFFFFFF);
        skipView.setShadowLayer(20 * ratio, ratio, ratio, 0x80000000);
        addView(skipView);
    }

    public void hideTextViews() {
        if (countdownView != null) {
            countdownView.setVisibility(GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (ready) {
                if (closable) {
                    // ready is cleared before notifying the listener, so a second back press
                    // during completion does nothing.
                    ready = false;
                    adListener.onComplete();
                    resetAd();
                }
            }
            // Back presses are swallowed here even when the ad cannot be closed, so they never
            // reach the default handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected BaseAdView() {
        super(null);
    }

    protected void setSkipView(int duration) {
        // Each call creates and adds a fresh pair of labels.
        createTextViews();
        this.duration = duration;
        // The tick message (what 3) carries the seconds in arg1 and is first delivered one second
        // later.
        Message message = handler.obtainMessage();
        message.what = 3;
        message.arg1 = duration;
        handler.sendMessageDelayed(message, 1000);
    }

    protected void setTextView1Text(int d) {
        String secondText;
        // Pads to two digits: 7 becomes "07", giving "广告 07 秒", while 12 stays "12".
        if (d >= 10) {
            secondText = String.valueOf(d);
        } else {
            secondText = "0" + d;
        }
        String text = "广告 " + secondText + " 秒";
        highlightText(countdownView, text, secondText);
    }

    protected void highlightText(TextView textView, String text, String targetText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFD7D00);
        // The seconds occur once in the text, so the span covers exactly them; in "广告 07 秒" it
        // runs from index 3 to 5.
        int start = text.indexOf(targetText);
        spannable.setSpan(span, start, start + targetText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
