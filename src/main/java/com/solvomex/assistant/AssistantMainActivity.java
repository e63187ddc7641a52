package com.solvomex.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.solvomex.assistant.adapter.MainPageAdapter;
import com.solvomex.assistant.fragment.AssistantChannelMenuFragment;
import com.solvomex.assistant.fragment.AssistantSearchFragment;
import com.solvomex.assistant.fragment.AssistantUserCenterFragment;
import com.quavarix.live.mobile.fragment.BaseFragment;
import com.quavarix.live.mobile.widget.BeeTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 助手首页：搜索、节目单、我的三个页面。
 * An intent with a "fragmentName" extra (a fragment's simple class name) selects that page and is
 * handed to the fragment's handleIntent, as WXEntryActivity does after a WeChat login.
 */
public class AssistantMainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_main_activity);
        viewPager = (ViewPager) findViewById(R.id.assistant_viewpager);
        BeeTabLayout tabLayout = (BeeTabLayout) findViewById(R.id.assistant_tablayout);

        // Same order as MainPageAdapter's titles: 搜索, 节目单, 我的
        fragments.add(new AssistantSearchFragment());
        fragments.add(new AssistantChannelMenuFragment());
        fragments.add(new AssistantUserCenterFragment());
        // A limit of size - 1 (2 here) keeps all three pages alive. A page chosen by handleIntent
        // then keeps its view and state.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), fragments));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setupMainTabs();
        tabLayout.registerTabListener();

        // The launch intent is handled too, not only intents that arrive later.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent() calls see the newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(final Intent intent) {
        String fragmentName = intent.getStringExtra("fragmentName");
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            final BaseFragment fragment = fragments.get(i);
            // The match ignores case and uses the simple class name. The first match wins, and
            // names that match no page are ignored.
            if (fragment.getClass().getSimpleName().equalsIgnoreCase(fragmentName)) {
                viewPager.setCurrentItem(i);
                // The pager creates the pages' views on its next layout; the intent is handed on
                // after that.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.handleIntent(intent);
                    }
                });
                return;
            }
        }
    }
}
