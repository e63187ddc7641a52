/*
 * Copies a jar bundled as a raw resource into the cache directory, loads it with a DexClassLoader,
 * and calls that jar's installer class by reflection to install an APK by path. The constructor
 * must run extraction before loading, because loading is skipped unless extraction succeeded. The
 * ready flag and the loader are static, so once they are set every later instance in the process
 * reuses them.
 */
package com.velbeno.clientcommon.install;

import android.content.Context;

import com.velbeno.clientcommon.AppResources;
import com.velbeno.clientcommon.util.CommonUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 静默安装工具：释放内置 jar 包，并通过 DexClassLoader 调用其安装接口
 */
public class BeeInstallationCompat {
	private static final String TAG = "BeeInstallationCompat";

	/**
	 * Holds the application context so the object does not keep an Activity alive.
	 */
	private Context context = null;

	private static DexClassLoader sClassLoader = null;

	/**
	 * Set only after the whole resource is copied, so a failed copy is retried by the next
	 * instance.
	 */
	private static boolean sJarReady = false;
	
	public BeeInstallationCompat(Context context) {
		this.context = context.getApplicationContext();
		extractJar();
		loadDex();
	}
	
	private void extractJar() {
		if (sJarReady) return;

		File bee_jar_file = new File(getJarPath());
		
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getResources().openRawResource(AppResources.RawResources.beeinstall_v7);
			// Opening with append set to false overwrites any earlier or partial copy of the jar.
			fos = new FileOutputStream(bee_jar_file, false);
			byte[] buffer = new byte[16*1024];
			int len = -1;
			while (-1 != (len = is.read(buffer))) {
				fos.write(buffer, 0, len);
				fos.flush();
			}
			sJarReady = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(is);
			CommonUtils.closeQuietly(fos);
		}
	}
	
	private String getJarPath() {
		return context.getCacheDir().getAbsolutePath() + "/beeinstallation.jar";
	}

	private void loadDex() {
		if (!sJarReady) return;

		if (null!=sClassLoader) return;
		
		// Directory where DexClassLoader writes its optimized output; it is created on first use.
		File mTempDir = new File(context.getFilesDir(),"tempJar");
		if(mTempDir !=null && !mTempDir.exists()){
			mTempDir.mkdir();
		}
		
		File apkFile = new File(getJarPath());
		// The app's class loader is the parent, so types such as Context resolve to the app's own
		// classes.
		sClassLoader = new DexClassLoader(apkFile.getAbsolutePath(), mTempDir.getAbsolutePath(),
				null, context.getClassLoader());
	}

	public int installApk(String apkPath) {
		if (!sJarReady && null==sClassLoader) {
			return -1000000;
		}
		// Stays at the failure code after any reflection error or a false or null result; it
		// becomes 1 only when install returns true.
		int bRet = -1000000;
		
		try {    
			Class<?> mClass = sClassLoader.loadClass("cn.bee.install.Installation");
			Object mInstaller = mClass.getConstructor(Context.class).newInstance(
					context);
			
			Method mInstallMethod = mClass.getMethod("install", String.class);
			Boolean b = (Boolean) mInstallMethod.invoke(mInstaller, apkPath);
			if(null!=b && b){
				bRet = 1;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return bRet;
	}

}
