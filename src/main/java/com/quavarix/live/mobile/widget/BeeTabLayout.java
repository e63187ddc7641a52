/*
 * Replaces each tab's view with an inflated custom layout and animates tabs on selection change.
 * On selection it scales the tab content and title up, and reports the tab text to analytics.
 * Deselection hides the tab's indicator and runs reset animations on its title and content.
 * setupTabs or setupMainTabs must run after the tabs exist, and registerTabListener must be called
 * for the selection callbacks to fire.
 */
package com.quavarix.live.mobile.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.util.AnalyticsEvents;

public class BeeTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {
    /**
     * Target title scale for a selected tab, about 1.38.
     */
    private float selectedScale = 36.0f / 26.0f;
    private float unselectedScale = 26.0f / 32.0f;

    public BeeTabLayout(Context context) {
        super(context);
    }

    public BeeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void scaleUpTabContent(Tab tab) {
        // Each animation helper returns early when the custom view lacks its view id.
        // onTabSelected can therefore run both helpers on tabs built by either setup method.
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        final View content = customView.findViewById(R.id.tab_content);
        if (content == null) {
            return;
        }
        float scale = 1.0f;
        // Grows the selected tab's content from 1.0 to 1.3 over 200 ms. The update listener writes
        // both X and Y scale from the animated value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(content, "", scale, 1.3f).setDuration(200);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (float) animation.getAnimatedValue();
                content.setScaleX(s);
                content.setScaleY(s);
            }
        });
    }

    private void animateSelectedTitle(final Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        final View tab_indicator = customView.findViewById(R.id.tab_tag_view);
        final TextView title = (TextView) customView.findViewById(R.id.tab_title);
        if (title == null) {
            return;
        }
        float scale = 1.0f;
        // Grows the title from 1.0 to selectedScale over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(title, "", scale, selectedScale).setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != tab_indicator) {
                    // The indicator is shown only if the tab is still selected when the animation
                    // ends, so a tab deselected within the 200 ms keeps it hidden.
                    if (tab.isSelected()) {
                        tab_indicator.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (float) animation.getAnimatedValue();
                title.setScaleX(s);
                title.setScaleY(s);
            }
        });
    }

    private void scaleDownTabContent(Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        final View content = customView.findViewById(R.id.tab_content);
        if (content == null) {
            return;
        }
        float scale = 1.0f;
        // Runs from 1.0 to 1.0, so the content ends at normal size.
        ObjectAnimator animator = ObjectAnimator.ofFloat(content, "", scale, 1f).setDuration(200);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (float) animation.getAnimatedValue();
                content.setScaleX(s);
                content.setScaleY(s);
            }
        });
    }

    private void resetTabTitle(Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        View tab_indicator = customView.findViewById(R.id.tab_tag_view);
        // The indicator is hidden at once, not after the animation.
        if (null != tab_indicator) {
            tab_indicator.setVisibility(View.GONE);
        }
        final TextView title = (TextView) customView.findViewById(R.id.tab_title);
        if (title == null) {
            return;
        }
        float scale = 1.0f;
        // Both ends are 1.0, so the title is held at normal size for the animation's 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(title, "", 1.0f, scale).setDuration(200);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (float) animation.getAnimatedValue();
                title.setScaleX(s);
                title.setScaleY(s);
            }
        });
    }

    /**
     * Without this call the tab layout never invokes onTabSelected or onTabUnselected.
     */
    public void registerTabListener() {
        super.addOnTabSelectedListener(this);
    }


    public void setupMainTabs() {
        int tabCount = super.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Tab tab = super.getTabAt(i);
            if (tab != null) {
                RelativeLayout tabLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.assistant_main_tab_select, null);
                // The tab whose text equals this fixed label shows the search icon instead of a
                // title. All other tabs show their text. getText() must be non-null for every tab
                // here.
                if (tab.getText().equals("搜索")) {
                    ImageView icon = (ImageView) tabLayout.findViewById(R.id.assistant_tab_icon);
                    icon.setImageResource(R.drawable.ic_search);
                } else {
                    TextView title = (TextView) tabLayout.findViewById(R.id.assistant_tab_title);
                    title.setText(tab.getText());
                }
                tab.setCustomView(tabLayout);
                // Only the tab selected at setup time is scaled up, since no selection event fires
                // for it.
                if (tab.isSelected()) {
                    scaleUpTabContent(tab);
                }
            }

        }
    }

    public void setupTabs() {
        int tabCount = super.getTabCount();

        for (int i = 0; i < tabCount; i++) {
            Tab tab = super.getTabAt(i);
            if (tab != null) {
                RelativeLayout tabLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_select, null);
                TextView title = (TextView) tabLayout.findViewById(R.id.tab_title);
                title.setText(tab.getText());
                tab.setCustomView(tabLayout);

                // Only the tab selected at setup time gets the title animation, since no selection
                // event fires for it.
                if (tab.isSelected()) {
                    animateSelectedTitle(tab);
                }
            }

        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        scaleUpTabContent(tab);
        animateSelectedTitle(tab);
        CharSequence categoryName = tab.getText();
        if (categoryName != null) {
            // The tab text is trimmed before it is reported.
            AnalyticsEvents.onCategoryClick(categoryName.toString().trim());
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        resetTabTitle(tab);
        scaleDownTabContent(tab);
    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}
