package com.quavarix.live.mobile.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.service.TvBusBindService;
import com.quavarix.live.mobile.widget.LiveWindowPlayerView;
import com.quavarix.live.standin.StandIns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts HomeActivity the way LoadingActivity.skipToHome would (its extras), on the stand-in servers, with
 * the bound TvBus service and a player surface that is ready before the first source arrives.
 */
public final class HomeScreen {

    /**
     * Kept so tests can drive later lifecycle steps such as newIntent.
     */
    public final ActivityController<? extends HomeActivity> controller;
    public final HomeActivity activity;
    public final LiveWindowPlayerView player;

    private HomeScreen(Class<? extends HomeActivity> type, boolean canPlay, boolean needShowGuideDialog) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        intent.putExtra("can_play", canPlay);
        intent.putExtra("need_show_guide_dialog", needShowGuideDialog);
        // Stops at start so the surface callbacks can run before resume.
        controller = Robolectric.buildActivity(type, intent).create().start();
        activity = controller.get();
        player = activity.findViewById(R.id.live_player);
        SurfaceView surface = player.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        // Calls each registered callback as a real surface would: created, then changed to 480 by
        // 270 with format 0.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 270);
        }
        controller.resume().visible();
    }

    /**
     * Shorthand for the plain activity without the guide dialog.
     */
    public static HomeScreen start(boolean canPlay, int networkType) {
        return start(HomeActivity.class, canPlay, false, networkType);
    }

    public static HomeScreen start(Class<? extends HomeActivity> type, boolean canPlay, boolean needShowGuideDialog,
            int networkType) {
        StandIns.start();
        Context app = RuntimeEnvironment.getApplication();
        // The shadow hands this service's binder to any bindService call for this component.
        TvBusBindService service = Robolectric.setupService(TvBusBindService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, TvBusBindService.class), service.onBind(null));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected and available, with subtype 0; the tests pass TYPE_WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        return new HomeScreen(type, canPlay, needShowGuideDialog);
    }

    public ViewPager pager() {
        return activity.findViewById(R.id.homepager_viewpager);
    }

    public Fragment page(int index) {
        // Asks the adapter for item index directly, so what comes back depends on HomeActivity's
        // adapter.
        return ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(index);
    }

    /** Lays a list out at a fixed size, so that its rows exist to be tapped. */
    public static void layout(View view) {
        // An exact 480 by 800 measure and layout makes a RecyclerView create and place its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Taps a row of a list the way a finger does, so that the list's own item-click handling runs. */
    public static void tap(RecyclerView list, View child) {
        // The child's centre in the list's coordinates; a row at top 100 that is 60 high gives y
        // 130.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point reads as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
