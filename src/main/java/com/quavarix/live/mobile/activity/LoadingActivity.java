/*
 * Acts as the launch screen. On creation it starts a background service and, through the
 * presenter, loads user info or checks play permission. The presenter answers through
 * showUpgradeDialog or loadAd. Declining the upgrade also leads to loadAd, which goes straight
 * home or shows a splash ad, after requesting storage and phone-state permissions on API 23 and
 * up. pendingBundle carries the home-screen extras across the asynchronous permission request, and
 * both ad-ending callbacks call skipToHome, which starts the home screen and finishes this
 * activity.
 */
package com.quavarix.live.mobile.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solvomex.assistant.AssistantMainActivity;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.contract.PlayCheckView;
import com.quavarix.live.mobile.base.BaseMVPActivity;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.VersionInfo;
import com.quavarix.live.mobile.dialog.UpgradeDialog;
import com.quavarix.live.mobile.presenter.PlayCheckPresenter;
import com.quavarix.live.mobile.service.LoadCrackZipService;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.LogUtil;
import com.velbeno.clientcommon.download.DownloadListener;
import com.velbeno.clientcommon.download.DownloadManager2;
import com.velbeno.clientcommon.install.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class LoadingActivity
	extends BaseMVPActivity
	implements PlayCheckView.PlayCheckListener, UpgradeDialog.UpgradeListener {

	/**
	 * Created in showUpgradeDialog; onCancel, onUpgrade and the download callbacks all use it, so
	 * they depend on the dialog having been shown first.
	 */
	private UpgradeDialog upgradeDialog;
	/**
	 * Container the splash ad is drawn into, looked up once in onCreate.
	 */
	private FrameLayout adContainer;//欧维广告容器
	/**
	 * Holds the extras from requestPermissions until onRequestPermissionsResult, because the
	 * result callback receives no bundle of its own; it stays null until a permission request is
	 * made.
	 */
	private Bundle pendingBundle;//需要授权时，用于暂存跳转首页所需的值

	//申请权限请求码
	private final int requestCode = 100;

	@Override
	protected BasePresenter createPresenter() {
		// Delegates to an overridable factory so a subclass can supply a different
		// PlayCheckPresenter; later code casts presenter back to PlayCheckPresenter.
		return newLoadingPresenter();
	}

	protected PlayCheckPresenter newLoadingPresenter() {
		return new PlayCheckPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// Must come after setContentView, otherwise findViewById finds nothing and the ad has no
		// container.
		adContainer = (FrameLayout) findViewById(R.id.rv_oneway_ad);

		LogUtil.debug("LoadingActivity onCreate调用了");
		//预先开启加载解密文件服务
		startLoadCrackService();
		//根据渠道标记来进行判断应该进行的逻辑
		if ("assistant".equals("assistant")) {
			//渠道为assistant
			((PlayCheckPresenter) presenter).loadUserInfo();
		} else {
			//渠道为其它，进行欧维广告逻辑以及相关判断
			((PlayCheckPresenter) presenter).checkPlayPermission();
		}
	}

	/**
	 * 开启加载解密文件服务
	 */
	private void startLoadCrackService() {
		Intent intent = new Intent(this, LoadCrackZipService.class);
		// From API 26 a service started while the app may be in the background must go through
		// startForegroundService, and the service must then promptly call startForeground or the
		// system stops it.
		if (Build.VERSION.SDK_INT >= 26) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
	}

	@Override
	public void showUpgradeDialog(VersionInfo versionInfo) {

		// The listener is attached so the dialog's cancel and upgrade buttons call back into
		// onCancel and onUpgrade, and the mode is set from the version's level.
		upgradeDialog = UpgradeDialog.newInstance(versionInfo.getVersionName(), versionInfo.getDesc());
		upgradeDialog.show(getSupportFragmentManager(), "upgrade");
		upgradeDialog.setListener(LoadingActivity.this);
		upgradeDialog.setMode(versionInfo.getLevel());
	}

	@Override
	public void onCancel() {
		LogUtil.debug("取消新版本升级，隐藏新版本升级弹窗，进入后置逻辑判断");
		// Stops any download of the same APK URL that onUpgrade began, so backing out does not
		// leave it running.
		DownloadManager2.getInstance(this).cancel(((PlayCheckPresenter) presenter).getUserInfo().getApkUrl());
		upgradeDialog.dismiss();
		// Continuing with loadAd means declining the upgrade still reaches the ad and the home
		// screen.
		loadAd(((PlayCheckPresenter) presenter).getPlayBundle());
	}

	@Override
	public void onUpgrade() {
		LogUtil.debug("用户点击“开始升级”按钮，开始下载！");
		// Disabled so a second tap cannot start another download; onComplete and onFailed
		// re-enable it.
		upgradeDialog.setUpgradeClickable(false);
		DownloadManager2.getInstance(this).download(((PlayCheckPresenter) presenter).getUserInfo().getApkUrl(), new DownloadListener() {

			@Override
			public void onStart(String url) {
			}

			@Override
			public void onProgress(String url, long downloaded, long total) {
				// Float division avoids integer truncation: 512 of 2048 bytes gives 0.25 × 100 =
				// 25.
				upgradeDialog.updateProgress((int) (((float) downloaded) / total * 100));
			}

			@Override
			public void onComplete(String url, File file) {
				LogUtil.debug("新版本升级下载成功，开始下载！");
				upgradeDialog.setUpgradeClickable(true);
				// Hands the downloaded file to the installer using the application context; the
				// dialog stays open.
				PackageUtils.installFromFile(App.getContext(), file);
			}

			@Override
			public void onPause(String url) {
			}

			@Override
			public void onFailed(String url) {
				LogUtil.error("LoadingActivity", "新版本下载失败，onDownloadFail:" + url);
				// Re-enabling the button lets the user try the download again.
				upgradeDialog.setUpgradeClickable(true);
				Toast.makeText(App.getContext(), R.string.install_failed, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRetrying(String url) {
			}

			@Override
			public void onStopped(String url) {
				LogUtil.debug("LoadingActivity", "新版本下载停止，onDownloadStop:" + url);
			}

			@Override
			public void onDelete(String url) {
			}
		});
	}

	/**
	 * 播放广告
	 *
	 * @param bundle 参数
	 */
	@Override
	public void loadAd(final Bundle bundle) {
		LogUtil.debug("调用LoadAd方法，bundle为：" + bundle);
		//如果欧维广告开关打开
		if (AppPrefs.isOnewaySwitchOn()) {
			LogUtil.debug("isOnewaySwitchOpen为true，进入Android版本判断， 是否需要请求权限");
			//版本大于等于6，手动申请权限
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				LogUtil.debug("Android版本大于Android M，手动申请权限");
				checkAndRequestPermissions(bundle);
			}
			//版本小于6，不需要手动申请权限
			else {
				LogUtil.debug("Android版本小于Android M，不需要手动申请权限，调用fetchSplashAd");
				showSplashAd(bundle);
			}
		}
		//欧维广告开关为关
		else {
			LogUtil.debug("LoadingActivity", "OnewaySwitch is closed，直接调用skipHomeActivity");
			skipToHome(bundle);
		}
	}

	/**
	 * 申请权限
	 *
	 * @param bundle 因需要申请权限而必须暂存的值
	 */
	@TargetApi(23)
	private void checkAndRequestPermissions(Bundle bundle) {
		//要需要判断是否拥有的权限
		String[] permissions = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
		};
		//缺少的权限
		List<String> lackPermissionList = new ArrayList<>();
		//逐个判断某个权限是否缺少
		for (String permission : permissions) {
			// Collects only the denied permissions so the system dialog asks for just those. If
			// both are already granted, the ad is shown immediately.
			if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
				lackPermissionList.add(permission);
			}
		}
		if (lackPermissionList.size() == 0) {
			LogUtil.debug("没有需要申请的权限，直接调用fetchSplashAd，bundle为：" + bundle);
			showSplashAd(bundle);
		} else {
			requestPermissions(lackPermissionList.toArray(new String[0]), requestCode);
			// Stashed for onRequestPermissionsResult, which shows the ad with this bundle once
			// every permission is granted.
			pendingBundle = bundle;
			LogUtil.debug("申请所需权限，暂时保存跳转所需bundle，成员变量bundle为：" + pendingBundle);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Ignores results that carry any other request code.
		if (requestCode != this.requestCode) {
			return;
		} else {
			LogUtil.debug("收到权限申请结果回调！");
		}
		//判断是否所有权限都已获取
		boolean allGranted = true;
		// A single denial fails the check. An empty grantResults array, which the platform
		// delivers when the request is interrupted, leaves allGranted true.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				allGranted = false;
				break;
			}
		}
		//如果所有权限被获取成功，则进行欧维广告播放逻辑
		if (allGranted) {
			LogUtil.debug("所有权限都已获取成功，调用fetchSplashAd");
			showSplashAd(pendingBundle);
		} else {
			LogUtil.debug("部分权限为获取成功，引导用户去设置里面授权");
			Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			// 打开当前App的设置界面
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package:" URI opens this app's own details page so the user can grant the
			// permissions there; the activity then finishes, so neither the ad nor the home screen
			// is reached on this launch.
			Uri uri = Uri.parse("package:" + getPackageName());
			intent.setData(uri);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 展示欧维广告
	 *
	 * @param bundle 展示完广告后跳转首页需要传值
	 */
	private void showSplashAd(final Bundle bundle) {
		// Both finish and error lead to skipToHome, so the user still reaches the home screen when
		// no ad loads; a click needs no handling.
		OWSplashAd.show(this, adContainer, new OWSplashAdListener() {

			@Override
			public void onAdShow() {
				LogUtil.info("LoadingActivity", "onAdShow");
			}

			@Override
			public void onAdClick() {
				//点击广告时无需处理
			}

			@Override
			public void onAdFinish() {
				LogUtil.info("LoadingActivity", "onAdFinish:调用skipHomeActivity");
				skipToHome(bundle);
			}

			@Override
			public void onAdError(OnewaySdkError error, String message) {
				LogUtil.info("LoadingActivity", "onAdError:" + message);
				skipToHome(bundle);
			}
		}, 5000L);
	}

	/**
	 * 跳转首页
	 */
	public void skipToHome(Bundle bundle) {
		if ("assistant".equals("assistant")) {
			Intent intent = new Intent(this, AssistantMainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, HomeActivity.class);
			// Extras are copied only on this path; the other branch starts its activity without
			// the bundle.
			intent.putExtras(bundle);
			LogUtil.debug("跳转首页，bundle传值为：" + bundle);
			startActivity(intent);
		}
		// Finishing removes the loading screen from the back stack, so Back from the home screen
		// does not return here.
		finish();
	}
}
