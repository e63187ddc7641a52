/*
 * Shows a channel's programme guide. It reads the channelId and channelName extras set by start
 * and loads programmes through ChannelProgramPresenter, paging them in a ViewPager tied to a
 * TabLayout. The presenter's channel also drives the follow button. Once programmes or an error
 * arrive, the button shows the channel's favourite state. A tap asks the presenter to toggle it,
 * and the result returns through showFavoriteToggled or showFavoriteError. attachView in onCreate
 * and detachView in onDestroy bracket the presenter's use.
 */
package com.solvomex.assistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvomex.assistant.adapter.EPGViewPagerAdapter;
import com.solvomex.assistant.contract.ProgramContract;
import com.solvomex.assistant.presenter.ChannelProgramPresenter;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.LiveProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道节目单：今天、明天两页，可收藏该频道
 */
public class AssistantEPGActivity extends AppCompatActivity implements ProgramContract.View2, View.OnClickListener {

    private ChannelProgramPresenter presenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView collectView;

    /**
     * Puts the two extras that onCreate reads back under the same keys.
     */
    public static void start(Context context, String channelId, String channelName) {
        Intent intent = new Intent(context, AssistantEPGActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_epg_activity);
        String channelId = getIntent().getStringExtra("channelId");
        String channelName = getIntent().getStringExtra("channelName");

        ((TextView) findViewById(R.id.epg_title)).setText(channelName);
        findViewById(R.id.epg_back).setOnClickListener(this);
        collectView = (TextView) findViewById(R.id.epg_collect);
        collectView.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.epg_tablayout);
        viewPager = (ViewPager) findViewById(R.id.epg_viewpager);

        presenter = new ChannelProgramPresenter();
        presenter.attachView(this);
        presenter.channelId = channelId;
        // findChannel takes the channel's name as its second argument, for a channel missing
        // from the channel table.
        presenter.day = channelName;
        // Loading starts only after the view is attached and both presenter fields are set.
        presenter.loadPrograms();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate and runs before the activity's own teardown.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.epg_back) {
            finish();
        } else if (v.getId() == R.id.epg_collect) {
            // The follow button does nothing until the presenter holds a channel.
            if (presenter.getChannel() != null) {
                presenter.toggleFavorite(presenter.getChannel());
            }
        }
    }

    /**
     * Without a channel the button keeps its layout visibility. Otherwise it becomes visible, and
     * its selected state and label follow isFavorite.
     */
    private void showCollectState() {
        Channel channel = presenter.getChannel();
        if (channel == null) {
            return;
        }
        collectView.setVisibility(View.VISIBLE);
        collectView.setSelected(channel.isFavorite());
        collectView.setText(channel.isFavorite() ? R.string.assistant_collected : R.string.assistant_collect);
    }

    @Override
    public void showPrograms(List<LiveProgram> list) {
        // A null list becomes an empty one, so the pager always gets an adapter.
        EPGViewPagerAdapter adapter = new EPGViewPagerAdapter(this, list != null ? list : new ArrayList<LiveProgram>());
        viewPager.setAdapter(adapter);
        // The tabs are bound again each time so they match the new adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        showCollectState();
    }

    @Override
    public void showProgramError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // After an error the pager is shown empty, and the follow button is still refreshed.
        showPrograms(null);
    }

    /**
     * The presenter reports a successful follow or unfollow here.
     */
    @Override
    public void showFavoriteToggled(String msg) {
        // The new favourite state is taken from the message text: only "收藏成功" marks the channel as
        // followed, and any other success message unfollows it.
        presenter.getChannel().setFavorite("收藏成功".equals(msg));
        showCollectState();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The presenter reports a failed follow or unfollow here.
     */
    @Override
    public void showFavoriteError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
