/*
 * Shows the user center screen: a header that either prompts a WeChat login or shows the stored
 * user, a version row that can offer an in-app upgrade, and rows that open the contact and notice
 * pages. Login takes two hops. requestWxLogin hands a SendAuth request to WeChat, and
 * WXEntryActivity trades the returned code for tokens and relaunches the main activity.
 * handleIntent here then passes those tokens to the LoginPresenter, and the presenter ends the
 * spinner through onLoginSuccess or onLoginError. userInfo is the shared login state: it is read
 * from the presenter in initView, replaced on success, and cleared by the logout broadcast that is
 * registered in onCreate and removed in onDestroy. Upgrade data is read from preferences once in
 * initVersionInfo, and a downloaded APK is installed only if its package name and signature set
 * match the running app.
 */
package com.solvomex.assistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solvomex.assistant.AssistantLogoutActivity;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.activity.ContactActivity;
import com.quavarix.live.mobile.activity.PrivacyNoticeActivity;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.contract.LoginContract;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.dialog.UpgradeDialog;
import com.quavarix.live.mobile.fragment.BaseFragment;
import com.quavarix.live.mobile.presenter.LoginPresenter;
import com.quavarix.live.mobile.util.LogUtil;
import com.quavarix.live.mobile.widget.LiveChannelLoadingView;
import com.velbeno.clientcommon.prefs.PrefsManager;
import com.velbeno.clientcommon.download.DownloadListener;
import com.velbeno.clientcommon.download.DownloadManager2;
import com.velbeno.clientcommon.install.PackageUtils;
import com.velbeno.clientcommon.util.CommonUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 个人中心：微信登录、版本升级、联系我们及隐私/用户协议入口
 */
public class AssistantUserCenterFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    /**
     * Static, so the one-second header debounce in onClick is shared by every instance of this
     * fragment. It starts at 0, so the first click always passes the check.
     */
    private static long lastClickTime;
    //自定义个人中心对应的布局文件
    private RelativeLayout versionLayout;
    private SimpleDraweeView userIcon;
    private SimpleDraweeView userArrow;
    private TextView mainText;
    private TextView subText;
    private TextView versionText;
    private LiveChannelLoadingView loadingView;


    /**
     * Null means nobody is logged in. onClick uses that to choose between starting a WeChat login
     * and opening the logout screen.
     */
    private MessageDetail userInfo;
    private IWXAPI wxApi;
    /**
     * Holds the last non-empty action extra seen by handleIntent and is kept between calls, so an
     * intent with no action extra is tested against the previous value.
     */
    private String action;

    //版本信息相关
    private int currentVersionCode;
    /**
     * Boxed value read from preferences with a default of 0 and unboxed in the comparisons. With
     * nothing stored it stays 0, which is not above any installed version code greater than 0, so
     * no upgrade is offered.
     */
    private Integer newVersionCode;
    private String newVersionDesc;
    private String newVersionUrl;
    private String newVersionName;
    /**
     * Kept in a field so the download callbacks can update progress on, and re-enable the button
     * of, the dialog shown last.
     */
    private UpgradeDialog upgradeDialog;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assistant_user_center_fragment, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // initView and handleIntent cast presenter to LoginPresenter, so any override of
        // createUserCenterPresenter must still return one.
        return createUserCenterPresenter();
    }

    /**
     * 创建个人中心的Presenter
     *
     * @return 对应的LoginPresenter
     */
    protected LoginPresenter createUserCenterPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onLoginError(int errorCode, String errorMsg) {
        // Hides the spinner shown by handleIntent, then shows the raw error code and message in
        // the toast.
        loadingView.setVisibility(View.GONE);
        android.widget.Toast.makeText(App.getAppContext(), "微信登录失败:" + errorCode + "," + errorMsg, android.widget.Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void initView() {
        super.initView();
        // All five rows are routed to onClick, which tells them apart by view id.
        RelativeLayout headLayout= (RelativeLayout) rootView.findViewById(R.id.head_layout);
        versionLayout= (RelativeLayout) rootView.findViewById(R.id.version_layout);
        RelativeLayout contactUsLayout= (RelativeLayout) rootView.findViewById(R.id.contact_us_layout);
        RelativeLayout privacyNoticeLayout= (RelativeLayout) rootView.findViewById(R.id.privacy_notice_layout);
        RelativeLayout userNoticeLayout= (RelativeLayout) rootView.findViewById(R.id.user_notice_layout);

        mainText= (TextView) rootView.findViewById(R.id.tv_main_text);
        subText= (TextView) rootView.findViewById(R.id.tv_sub_text);
        userIcon= (SimpleDraweeView) rootView.findViewById(R.id.img_user_icon);
        userArrow= (SimpleDraweeView) rootView.findViewById(R.id.img_user_arrow);
        versionText= (TextView) rootView.findViewById(R.id.tv_version);
        loadingView= (LiveChannelLoadingView) rootView.findViewById(R.id.loadingView);

        headLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        privacyNoticeLayout.setOnClickListener(this);
        userNoticeLayout.setOnClickListener(this);



        // WXEntryActivity builds its own handle with the same literal app id. requestWxLogin and
        // isWeChatInstalled both go through this handle.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);

        //有回包的时间点：
        // 当点击登录微信，然后在微信里登录时，回包到WXEntryActivity
        // 当AssistantUserCenterFragment显示的时候，回包到handleIntent

        userInfo = ((LoginPresenter) presenter).getLoginUser();

        // A stored login skips the header arrow; without one, the header stays a login prompt
        // until onLoginSuccess or a logout broadcast changes it.
        if (userInfo != null) {
            userArrow.setVisibility(View.GONE);
            refreshUserInfo();
        } else {
            userArrow.setVisibility(View.VISIBLE);
        }

        initVersionInfo();
    }

    private void initVersionInfo() {
        //版本信息相关
        currentVersionCode = CommonUtils.getVersionCode(App.getAppContext());
        String currentVersionName = CommonUtils.getVersionName(App.getAppContext());
        versionText.setText(currentVersionName);

        // With nothing stored, a code of 0 and empty strings leave the badge off, and the version
        // row then shows the up-to-date toast.
        newVersionCode= (Integer) PrefsManager.getInstance(App.getAppContext()).get(0,"prefs_new_version_code", 0);
        newVersionDesc= (String) PrefsManager.getInstance(App.getAppContext()).get(2,"prefs_new_version_desc", "");
        newVersionUrl= (String) PrefsManager.getInstance(App.getAppContext()).get(2,"prefs_new_version_url", "");
        newVersionName = (String) PrefsManager.getInstance(App.getAppContext()).get(2,"prefs_new_version_name", "");

        // For example, installed code 12 and stored code 13 put an empty-text badge at the top end
        // of the version row, offset by 12 dp on each axis. The third argument to setGravityOffset
        // marks the offsets as dp.
        if(newVersionCode > currentVersionCode){
            new QBadgeView(App.getAppContext()).bindTarget(versionLayout)
                    .setBadgeText("")
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setGravityOffset(12, 12, true);
        }
    }

    /**
     * getUserName fills the main line and getAvatar is treated as the avatar URL. With an empty
     * avatar the icon is left as it was.
     */
    private void refreshUserInfo() {
        // Called from initView and onLoginSuccess. It hides the sub line, which only the logout
        // receiver shows again.
        mainText.setText(userInfo.getUserName());
        subText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            return;
        }
        userIcon.setImageURI(Uri.parse(userInfo.getAvatar()));

        //对已经展示过的url，重新拉取图片
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(userInfo.getAvatar()))
                .build();

        //指定旧的controller
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(userIcon.getController())
                .build();

        // Installing a controller built with the old one as a base makes Fresco issue the request
        // again, even though setImageURI above already set the same URI.
        userIcon.setController(controller);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout:
                // Only without a login: a click less than 1000 ms after the last accepted one is
                // dropped. For example, clicks at t=5000 and t=5600 start a single login attempt.
                if (userInfo == null) {
                    long thisClickTime = System.currentTimeMillis();
                    if (thisClickTime - lastClickTime >= 1000) {
                        lastClickTime = thisClickTime;
                    } else {
                        return;
                    }
                    if (null == userInfo) {
                        // The toast is shown when neither the SDK nor a package scan finds WeChat,
                        // so no request is sent.
                        if (!isWeChatInstalled(App.getAppContext())) {
                            android.widget.Toast.makeText(App.getAppContext(), R.string.str_wx_not_install_tip, android.widget.Toast.LENGTH_SHORT).show();
                        } else {
                            requestWxLogin();
                        }
                    }
                } else {
                    Intent intent = new Intent(getContext(), AssistantLogoutActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.version_layout:
                // Same comparison as the badge in initVersionInfo, so the dialog is offered
                // exactly when the badge was added. Both use the values read in initView.
                if(newVersionCode > currentVersionCode){
                    showUpgradeDialog();
                }else{
                    Toast.makeText(App.getAppContext(),"已经是最新版本了",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.contact_us_layout:
                Intent intent1=new Intent(getContext(), ContactActivity.class);
                startActivity(intent1);
                break;
            case R.id.privacy_notice_layout:
                Intent privacyIntent=new Intent(getContext(), PrivacyNoticeActivity.class);
                // Both notice rows open PrivacyNoticeActivity and differ only in the type extra: 1
                // here and 2 for the user notice row.
                privacyIntent.putExtra("type",1);
                startActivity(privacyIntent);
                break;
            case R.id.user_notice_layout:
                Intent userIntent=new Intent(getContext(), PrivacyNoticeActivity.class);
                userIntent.putExtra("type",2);
                startActivity(userIntent);
                break;
        }
    }


    private void requestWxLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        // WeChat delivers the result to WXEntryActivity, not to this fragment. The state value is
        // fixed.
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        wxApi.sendReq(req);
    }

    @Override
    public void handleIntent(Intent intent) {
        LogUtil.print("handleIntent : " + intent);
        // Only an intent that carries the action extra changes action. An empty or null value
        // returns at once.
        if (intent.hasExtra("action")) {
            action = intent.getStringExtra("action");
            Log.d("AssistantUserCenter", "action:" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
        }
        // The tokens arrive as extras set by WXEntryActivity.onSuccess. The spinner stays up until
        // onLoginError or onLoginSuccess hides it.
        if ("com.quavarix.live.mobile.action.WX_ACESS_TOKEN_SUCCESS".equalsIgnoreCase(action)) {
            WeixinAuth weixinAuth = new WeixinAuth();
            weixinAuth.setUnionId(intent.getStringExtra("unionid"));
            weixinAuth.setOpenId(intent.getStringExtra("openid"));
            weixinAuth.setAccessToken(intent.getStringExtra("access_token"));
            weixinAuth.setRefreshToken(intent.getStringExtra("refresh_token"));
            weixinAuth.setScope(intent.getStringExtra("scope"));
            ((LoginPresenter) presenter).wechatLogin(weixinAuth);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSuccess(MessageDetail result) {
        loadingView.setVisibility(View.GONE);
        // The spinner is hidden before the isInactive check so it never stays visible. A result
        // that arrives after the fragment has gone inactive is dropped without updating userInfo.
        if (isInactive()) {
            Log.d("AssistantUserCenter", "fragment is desotryed");
            return;
        }
        userInfo = result;
        refreshUserInfo();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate and unregistered in onDestroy, and both calls are
        // skipped when getContext returns null.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS");
        if (getContext() != null) {
            getContext().registerReceiver(logoutReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null) {
            getContext().unregisterReceiver(logoutReceiver);
        }
    }

    /**
     * Puts the header back into the login prompt and clears userInfo, so the next header click
     * starts a WeChat login again.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userInfo = null;
            mainText.setText("微信登录");
            subText.setVisibility(View.VISIBLE);
            subText.setText("登录即享更多特权");
            userIcon.setActualImageResource(R.drawable.user_icon_default);
        }
    };


    @Override
    public void onSubscribeStatus(String s) {
        // Only logs the subscription status; nothing on screen changes.
        LogUtil.print("用户公众号关注状态接口请求结果回调" + ",subscrible :" + s + ",callback : " + null);
    }

    public boolean isWeChatInstalled(Context context) {
        // The SDK check comes first. If it says no, the code scans installed packages for
        // com.tencent.mm, ignoring case, and returns false when the list is null or has no match.
        if (wxApi.isWXAppInstalled()) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfoList = packageManager
                .getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showUpgradeDialog(){

        // Each call creates a new dialog and overwrites the field. The listener is set after show.
        upgradeDialog = UpgradeDialog.newInstance(newVersionName, newVersionDesc);
        upgradeDialog.show(getChildFragmentManager(), "upgrade");
        upgradeDialog.setListener(new UpgradeDialog.UpgradeListener() {
            @Override
            public void onUpgrade() {
                // The button is disabled during the download so another tap cannot start a second
                // download of the same URL. Only onFailed enables it again.
                upgradeDialog.setUpgradeClickable(false);
                DownloadManager2.getInstance(App.getAppContext()).download(newVersionUrl, new DownloadListener() {
                    @Override
                    public void onStart(String s) {

                    }

                    @Override
                    public void onProgress(String s, long downloadBytes, long totalBytes) {
                        // Float division avoids integer truncation, e.g. 2,500,000 of 10,000,000
                        // bytes gives 0.25 * 100 = 25. If totalBytes is 0, the result is infinite
                        // or NaN, and the int cast turns it into Integer.MAX_VALUE or 0.
                        int progress = (int)((float)downloadBytes / totalBytes * 100);
                        Log.d("AssistantUserCenter", "onDownloadProgress:" + downloadBytes + " " + totalBytes + " " + progress);
                        upgradeDialog.updateProgress(progress);
                    }

                    @Override
                    public void onPause(String s) {

                    }

                    @Override
                    public void onFailed(String s) {
                        Log.d("AssistantUserCenter", "onDownloadFail:" + s);
                        upgradeDialog.setUpgradeClickable(true);
                        Toast.makeText(App.getAppContext(), R.string.install_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDelete(String s) {

                    }


                    @Override
                    public void onComplete(String s, File file) {
                        Log.d("AssistantUserCenter", "onDownloadSuccess:" + s + " apkFile:" + file.getAbsolutePath());
                        // A file whose package name or signatures differ from this app is not
                        // installed. Only a log line records it, and the upgrade button stays
                        // disabled.
                        if (!isSignedLikeInstalledApp(App.getAppContext(), file)) {
                            Log.d("AssistantUserCenter", "apk package or signature mismatch:" + file.getAbsolutePath());
                            return;
                        }
                        PackageUtils.installFromFile(App.getAppContext(), file);
                    }

                    @Override
                    public void onRetrying(String s) {

                    }

                    @Override
                    public void onStopped(String s) {
                        Log.d("AssistantUserCenter", "onDownloadStop:" + s);
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancels the download keyed by the same URL that onUpgrade started, then closes
                // the dialog.
                DownloadManager2.getInstance(App.getAppContext()).cancel(newVersionUrl);
                upgradeDialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when the file exists, the archive parses with this app's package name, and
     * both signature arrays are non-empty. The arrays are compared as HashSets, so order and
     * duplicates are ignored, and Signature compares by its bytes.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo selfInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] apkSigs = archiveInfo.signatures;
            Signature[] selfSigs = selfInfo.signatures;
            if (apkSigs == null || selfSigs == null || apkSigs.length == 0 || selfSigs.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(apkSigs)).equals(new HashSet<>(Arrays.asList(selfSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package was not found, so there is nothing to compare against.
            return false;
        }
    }

}
