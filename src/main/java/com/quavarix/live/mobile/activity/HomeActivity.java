/*
 * Runs the app's three-tab home screen, keeping a live, a discover and a mine fragment in one
 * shared container and switching between them by hiding all and showing or adding the chosen one.
 * initViews creates and adds all three fragments up front, and switchTab later records the shown
 * one in currentFragment, which onNewIntent compares with a fragment name carried by a new intent.
 * checkPrivacyAgreement gates on a stored consent flag, and while the privacy or
 * subscription-guide dialog is up the live fragment's orientation sensor is turned off, coming
 * back on only when the launching intent's can_play extra is true. onCreate binds a background
 * service that is started once connected, and onDestroy stops and unbinds it. Back presses go to
 * the live fragment while it is visible, otherwise to a two-press exit with a two-second window.
 */
package com.quavarix.live.mobile.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.dialog.GuideToSubscribleDialog;
import com.quavarix.live.mobile.dialog.PrivacyNoticeDialog;
import com.quavarix.live.mobile.fragment.BaseFragment;
import com.quavarix.live.mobile.fragment.DescoverFragment;
import com.quavarix.live.mobile.fragment.LiveFragment;
import com.quavarix.live.mobile.fragment.MineFragment;
import com.quavarix.live.mobile.util.AnalyticsEvents;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.LogUtil;
import com.quavarix.live.mobile.util.PlayGate;
import com.quavarix.live.mobile.service.TvBusBindService;
import com.quavarix.live.mobile.widget.ImageTextView;
import com.velbeno.clientcommon.util.ViewHelper;
import com.velbeno.clientcommon.http.BaseResult;

/**
 * Implements the live fragment's search callback, the mine fragment's subscription listener and
 * the helper's callback so these collaborators can report back into this activity; several of the
 * inherited callbacks have empty bodies.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, LiveFragment.SearchCallback, MineFragment.OnMineListener, ViewHelper.ViewHelperCallback {

    private ImageTextView liveBtn;
    private ImageTextView descoverBtn;
    private ImageTextView mineBtn;

    private LiveFragment liveFragment;
    private DescoverFragment descoverFragment;
    private MineFragment mineFragment;
    /**
     * Set only by switchTab, so it stays null after initViews until the first tab switch, and
     * onNewIntent then treats the current name as empty.
     */
    private BaseFragment currentFragment;

    private FragmentManager fragmentManager;
    private PrivacyNoticeDialog privacyDialog;

    /**
     * Non-null only after onServiceConnected has run; onDestroy uses that as the sign that there
     * is a binding to undo.
     */
    private TvBusBindService busService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the service hands back its LocalBinder, and start() is called on
            // every connection callback.
            TvBusBindService.LocalBinder binder = (TvBusBindService.LocalBinder) iBinder;
            busService = binder.getService();
            busService.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Static, so the flag is shared by every instance in the process; exitApp sets it and
     * onMessage clears it.
     */
    private static boolean backPressed = false;
    /**
     * The helper is built with this activity as its callback, and exitApp posts its delayed
     * message through it.
     */
    private ViewHelper handler = new ViewHelper(this);

    /**
     * Asks for READ_PHONE_STATE with request code 1, which onRequestPermissionsResult matches and
     * answers by calling this again once granted. With the permission, it prefers the telephony
     * device id and falls back to ANDROID_ID when that is null; the id found is written to the
     * debug log.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Activity context) {
        String device_unique_id = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, so on this path the id is still empty when it is
                // logged below.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                if (tm.getDeviceId() != null) {
                    device_unique_id = tm.getDeviceId();
                } else {
                    device_unique_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            Log.d("deviceId--->", device_unique_id);
        }
        return "";
    }

    /**
     * Hides only fragments already created, so it can run before a tab's fragment exists.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }

        if (descoverFragment != null) {
            transaction.hide(descoverFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Clears all tab highlights, hides every fragment, then highlights the chosen tab and shows
     * its fragment, or creates and adds it when its field is still null. An id outside the three
     * tabs falls to default, so the commit leaves every fragment hidden and currentFragment
     * unchanged.
     */
    private void switchTab(int id) {
        resetTabSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (id) {
            case R.id.live_btn:
                AnalyticsEvents.onButtonClick(getResources().getString(R.string.btn_live));
                liveBtn.setSelected(true);
                if (null == liveFragment) {
                    // A lazily created live fragment reads can_play from the current intent, which
                    // onNewIntent may have replaced.
                    liveFragment = LiveFragment.newInstance(this, getIntent().getBooleanExtra("can_play", false));
                    liveFragment.setSearchCallback(this);
                    transaction.add(R.id.fragment_replace, liveFragment);
                } else {
                    transaction.show(liveFragment);
                }
                currentFragment = liveFragment;
                break;
            case R.id.descover_btn:
                AnalyticsEvents.onButtonClick(getResources().getString(R.string.btn_descover));
                descoverBtn.setSelected(true);
                if (null == descoverFragment) {
                    descoverFragment = new DescoverFragment();
                    transaction.add(R.id.fragment_replace, descoverFragment);
                } else {
                    transaction.show(descoverFragment);
                }
                currentFragment = descoverFragment;
                break;
            case R.id.mine_btn:
                AnalyticsEvents.onButtonClick(getResources().getString(R.string.btn_mine));
                mineBtn.setSelected(true);
                if (null == mineFragment) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fragment_replace, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                currentFragment = mineFragment;
                break;
            default:
                break;

        }

        transaction.commit();
    }

    /**
     * Matches the name against the simple class names ignoring case, so "livefragment" selects the
     * live fragment; any other name throws IllegalArgumentException. The returned field can be
     * null if that fragment was never created.
     */
    private BaseFragment findFragmentByName(String fragmentName) {
        if (fragmentName.equalsIgnoreCase(LiveFragment.class
                .getSimpleName()))
            return liveFragment;
        else if (fragmentName.equalsIgnoreCase(DescoverFragment.class
                .getSimpleName()))
            return descoverFragment;
        else if (fragmentName.equalsIgnoreCase(MineFragment.class
                .getSimpleName()))
            return mineFragment;
        else
            throw new IllegalArgumentException("Unsupport FragmentName:"
                    + fragmentName);
    }


    private void onDeviceIdReady() {
        // 获取设备id后的操作
    }

    private void bindBusService() {
        Intent intent = new Intent(this, TvBusBindService.class);
        // BIND_AUTO_CREATE creates the service if needed; busService is assigned later, in
        // onServiceConnected.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void resetTabSelection() {
        liveBtn.setSelected(false);
        mineBtn.setSelected(false);
        descoverBtn.setSelected(false);
    }

    /**
     * When the live fragment is missing or hidden, e.g. while the mine tab is shown, back goes to
     * the two-press exit; otherwise the live fragment handles it.
     */
    private void handleBackPress() {
        if (null == liveFragment) {
            exitApp();
        } else if (liveFragment.isHidden()) {
            exitApp();
        } else {
            liveFragment.handleBackPress();
        }
    }

    private void checkPrivacyAgreement() {

        // With consent already stored, the guide dialog is shown if the intent asks for it, then
        // the sensor is set from can_play; without consent the privacy dialog is shown instead.
        if (AppPrefs.isAgreePrivacy()) {

            boolean needShowGuideDialog = getIntent().getBooleanExtra("need_show_guide_dialog", false);

            LogUtil.log("已经弹出过隐私弹窗，进行是否需要弹出引导关注公众号弹窗的判断逻辑 : " + needShowGuideDialog);

            if (needShowGuideDialog) {// 进行是否需要弹出引导关注公众号弹窗的判断逻辑
                showGuideSubscribeDialog();
            }

            boolean can_play = getIntent().getBooleanExtra("can_play", false);
            if (!can_play) {
                if (null != liveFragment) {
                    liveFragment.disableOrientationSensor();
                }
            } else {
                if (null != liveFragment) {
                    liveFragment.enableOrientationSensor();
                }
            }

        } else {

            LogUtil.log("弹出隐私弹窗，showPrivacyNoticeDialog");

            // Captured as final so the listener below can read it after the dialog closes.
            final boolean canPlayExtra = getIntent().getBooleanExtra("can_play", false);

            privacyDialog = new PrivacyNoticeDialog();
            if (null != liveFragment) {
                liveFragment.disableOrientationSensor();
            }

            privacyDialog.setListener(new PrivacyNoticeDialog.PrivacyNoticeListener() {
                @Override
                public void onCancel() {
                    LogUtil.log("用户拒绝隐私协议，应用关闭！");
                    // Refusal stores false, so the dialog appears again next launch, and finishes
                    // this activity.
                    AppPrefs.setAgreePrivacy(false);
                    if (null != privacyDialog) {
                        privacyDialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void onDefine() {
                    AppPrefs.setAgreePrivacy(true);
                    if (null != privacyDialog) {
                        privacyDialog.dismiss();
                    }

                    // The sensor returns only when playback was allowed at launch; the guide check
                    // then runs, the same as on the already-agreed path.
                    if (null != liveFragment && canPlayExtra) {
                        liveFragment.enableOrientationSensor();
                    }

                    boolean needShowGuideDialog_2 = getIntent().getBooleanExtra("need_show_guide_dialog", false);
                    LogUtil.log("用户同意隐私协议，进行判断是否需要弹出引导用户关注公众号的弹窗:" + needShowGuideDialog_2);
                    if (needShowGuideDialog_2) {// 进行是否需要弹出引导关注公众号弹窗的判断逻辑
                        showGuideSubscribeDialog();
                    }

                }

                @Override
                public void onDetail() {
                    // Opens the full notice with type 1 while the dialog stays up behind it.
                    Intent intent = new Intent(HomeActivity.this, PrivacyNoticeActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });

            privacyDialog.show(getSupportFragmentManager(), "privacyNoticeDialog");
        }

    }

    private void showGuideSubscribeDialog() {

        LogUtil.log("弹出引导关注公众号弹窗,暂时关闭方向传感器!");
        // can_play is read when the dialog opens, and the dismiss listener uses that captured
        // value to decide whether to turn the sensor back on.
        final boolean canPlayExtra = getIntent().getBooleanExtra("can_play", false);
        if (null != liveFragment) {
            liveFragment.disableOrientationSensor();
        }

        final GuideToSubscribleDialog dialog = new GuideToSubscribleDialog();

        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (null != liveFragment && canPlayExtra) {
                    liveFragment.enableOrientationSensor();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "guide");
    }

    /**
     * Mirrors findFragmentByName but yields the tab button id, e.g. "MineFragment" gives
     * R.id.mine_btn; unknown names throw the same exception.
     */
    public int getTabIdByName(String fragmentName) {
        if (fragmentName.equalsIgnoreCase(LiveFragment.class
                .getSimpleName()))
            return R.id.live_btn;
        else if (fragmentName.equalsIgnoreCase(DescoverFragment.class
                .getSimpleName()))
            return R.id.descover_btn;
        else if (fragmentName.equalsIgnoreCase(MineFragment.class
                .getSimpleName()))
            return R.id.mine_btn;
        else
            throw new IllegalArgumentException("Unsupport FragmentName:"
                    + fragmentName);
    }

    @Override
    public void onSearchClick() {
        // A search tap in the live fragment jumps to the discover tab.
        switchTab(R.id.descover_btn);
    }

    @Override
    public void onFragmentIndex(int fragmentIndex) {

    }

    @Override
    public void onResult(int resultType, BaseResult result) {

    }

    @Override
    public void onMessage(Message msg) {
        // Clears the back flag, ending the two-second exit window opened by exitApp.
        backPressed = false;
    }

    @Override
    public void onError(int requestResultType, BaseResult result) {

    }

    @Override
    public void onSubscribeResult(String subscrible) {
        LogUtil.log("用户公众号关注状态接口请求结果回调,subscrible :" + subscrible);
        if ("0".equals(subscrible)) {

            LogUtil.log("用户未关注！ ");

        } else if ("1".equals(subscrible)) {
            LogUtil.log("用户已关注，放开播放限制，liveFragment 是否为空： " + liveFragment);
            if (null != liveFragment) {
                liveFragment.enablePlayback();
            }

        } else if ("2".equals(subscrible)) {

            LogUtil.log("用户已取关，弹出引导关注公众号弹窗 ");
            showGuideSubscribeDialog();
        }
    }

    /**
     * The first press sets the flag, shows a toast and posts message 0 with a 2000 ms delay; a
     * second press before the flag is cleared finishes and ends the process with System.exit(0).
     * Pressing at 0 s and 1.5 s exits, while a second press at 2.5 s just shows the toast again.
     */
    public void exitApp() {
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(this.getApplicationContext(),
                    "再按一次退出程序", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            this.finish();
            System.exit(0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        liveBtn = findViewById(R.id.live_btn);
        descoverBtn = findViewById(R.id.descover_btn);
        mineBtn = findViewById(R.id.mine_btn);

        // The live tab starts highlighted, matching the live fragment created below, though
        // currentFragment is not set here.
        liveBtn.setSelected(true);
        liveBtn.setOnClickListener(this);
        descoverBtn.setOnClickListener(this);
        mineBtn.setOnClickListener(this);
        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        boolean canplay = getIntent().getBooleanExtra("can_play", false);

        liveFragment = LiveFragment.newInstance(this, canplay);

        LogUtil.log("创建LiveFragment，传入bundle中的canplay的值：" + canplay);

        liveFragment.setSearchCallback(this);
        mineFragment = new MineFragment();
        // The mine fragment's subscription result comes back through onSubscribeResult.
        mineFragment.setSubscribeCallback((MineFragment.OnMineListener) this);
        transaction.add(R.id.fragment_replace, mineFragment);
        descoverFragment = new DescoverFragment();
        transaction.add(R.id.fragment_replace, descoverFragment);
        // All three fragments are added to the same container in one transaction, the live
        // fragment last, and none is hidden here.
        transaction.add(R.id.fragment_replace, liveFragment);
        transaction.commit();

        // Runs after the fragments exist, so the sensor calls inside it find a non-null live
        // fragment.
        checkPrivacyAgreement();
    }

    @Override
    public void onClick(View view) {
        // Only the three tab buttons are routed to switchTab; other views are ignored.
        switch (view.getId()) {
            case R.id.descover_btn:
            case R.id.live_btn:
            case R.id.mine_btn:
                switchTab(view.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_home);
        // The service is bound before the device id lookup, which may trigger a permission
        // request.
        bindBusService();
        if (!TextUtils.isEmpty(getDeviceId(this))) {
            // 获取设备id后的操作
            onDeviceIdReady();
        }
    }

    @Override
    protected void onDestroy() {
        // Only when the connection delivered the service is it stopped and unbound.
        if (busService != null) {
            busService.stopSelf();
            unbindService(serviceConnection);
        }
        super.onDestroy();

        // Called on every destruction, after the superclass teardown.
        PlayGate.requireMobileConfirm();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for the back key, so handleBackPress alone decides the
        // response.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent reads, such as can_play and the guide flag, see this
        // intent.
        setIntent(intent);
        String intentFragmentName;
        if (intent.hasExtra("fragmentName")) {
            intentFragmentName = intent.getStringExtra("fragmentName");
            Log.d("HomeActivity", "fragmentName:" + intentFragmentName);
            if (TextUtils.isEmpty(intentFragmentName))
                return;
            String currentName = "";
            if (currentFragment != null)
                currentName = currentFragment.getClass().getSimpleName();
            Log.d("HomeActivity", "currentName:" + currentName);
            // With currentFragment null the current name is empty, so any non-empty name triggers
            // a switch; in both branches the named fragment then handles the intent, and an
            // unknown name throws from getTabIdByName.
            if (currentName.equalsIgnoreCase(intentFragmentName)) {
                Log.d("test", "不需要切换");
            } else {
                Log.w("test", "需要切换");
                switchTab(getTabIdByName(intentFragmentName));
            }
            BaseFragment fragment = findFragmentByName(intentFragmentName);
            fragment.handleIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one getDeviceId requests with; a grant repeats the lookup, and a denial or
        // empty result shows a toast.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户已经同意该权限
                getDeviceId(this);
            } else {
                Toast.makeText(this, "权限已被用户拒绝", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
