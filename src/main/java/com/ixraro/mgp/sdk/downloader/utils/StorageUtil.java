/*
 * Picks where downloaded app files go and checks, before a download, that the network, the package
 * size and the free space allow it. The constructor looks up StorageManager's getVolumePaths
 * method by reflection. getSecondVolumePath uses that method as a fallback when external storage
 * is not mounted. isEnvironmentAllow reports the first failed check by setting status 8 on the app
 * info and calling the listener, and creates the storage folder only when every check passes.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil 
{
	private Activity mActivity;
	private StorageManager mStorageManager;
	private Method mMethodGetPaths;
	private DownloadAppInfo mAppInfo;
	private DownloadListener mDownloadListener;
	
	public StorageUtil(Activity activity,DownloadAppInfo appInfo,DownloadListener downloadListener)
	{
		mActivity = activity;
		mAppInfo = appInfo;
		mDownloadListener = downloadListener;
		if (mActivity != null)
		{
			// With a null activity, the manager and method stay null, and every later call that
			// reads mActivity throws NullPointerException, so callers must pass an activity.
			mStorageManager = (StorageManager)mActivity.getSystemService(Context.STORAGE_SERVICE);
			try 
			{
				// If the lookup fails, mMethodGetPaths stays null and getVolumePaths returns null.
				mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths"); 
			} 
			catch (NoSuchMethodException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	private String[] getVolumePaths() 
	{
		String[] paths = null;
		try  
		{ 
			if (mMethodGetPaths != null)
			{
				// Reflection failures are printed and swallowed, so the caller sees null and falls
				// back.
				paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
			}
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}
		
		return paths;
	}
	
	private String getSecondVolumePath()
	{
		String[] paths = getVolumePaths();
		// Index 1 is taken as the second volume. With zero or one path, or null, the app's
		// internal files directory is returned instead.
		if (paths != null && paths.length > 1)
		{
			return paths[1];
		}
		return mActivity.getFilesDir().getPath();
	}
	
	public String getFilePath(Context context,DownloadAppInfo appInfo) 
	{
		// The package id is appended directly, because getStoragePath already ends with a
		// separator.
		return getStoragePath() + appInfo.getPackage_id();
	}
	
	public String getStoragePath() 
	{
		if(isSdPresent())
		{
			// The returned File is turned into its path by string concatenation, and a trailing
			// separator is added for getFilePath.
			return mActivity.getExternalFilesDir(DownloadConstants.DEFAULT_STORAGE_FOLDER)+ File.separator;
		}
		else
		{
			return getSecondVolumePath()+ File.separator + DownloadConstants.DEFAULT_STORAGE_FOLDER+ File.separator;
		}
	}
	
	public boolean isEnvironmentAllow()
	{
		// The path is computed first so the directory can be created once a space check passes.
		String storagePath = getStoragePath();
		if (!DownloadUtil.isNetworkConnected(mActivity))//没有网络
		{
			// The checks run in this order: network, then size, then space. Only the first failure
			// fires onDownloadFailed and returns false.
			mAppInfo.setDownloadStatus(8);
			mDownloadListener.onDownloadFailed(mAppInfo, "网络不可用");
			return false;
		}
		else if(mAppInfo.getApp_size() < 0)//apkSize小于0
		{
			// A size of zero passes this check; only negative sizes fail.
			mAppInfo.setDownloadStatus(8);
			mDownloadListener.onDownloadFailed(mAppInfo, "App包异常");
			return false;
		}
		else if (isSdPresent())//sd卡存在
		{
			android.os.StatFs sf = new android.os.StatFs(Environment.getExternalStorageDirectory().getPath());
			long blockSize = sf.getBlockSize();
			long availableBlocks = sf.getAvailableBlocks();
			// Free bytes are the block size times the available blocks. For example, 4096 × 1000
			// gives 4,096,000, which must strictly exceed the app size plus MIN_SDCARD_SIZE. The
			// root of external storage is measured here.
			if (blockSize * availableBlocks > mAppInfo.getApp_size() + DownloadConstants.MIN_SDCARD_SIZE)
			{
				//创建文件存储目录
				DownloadUtil.mkdir(storagePath);
				return true;
			}
			else
			{
				mAppInfo.setDownloadStatus(8);
				mDownloadListener.onDownloadFailed(mAppInfo, "SD卡空间不足");
				return false;
			}
		}
		else	//sd卡不存在，检查第二个存储卷的空间
		{
			android.os.StatFs sf = new android.os.StatFs(getSecondVolumePath());
			long blockSize = sf.getBlockSize();
			long availableBlocks = sf.getAvailableBlocks();
			// Here equality is enough (>=), unlike the strict > used for external storage, and the
			// reserve is MIN_ROM_SIZE.
			if (blockSize * availableBlocks >= mAppInfo.getApp_size() + DownloadConstants.MIN_ROM_SIZE)
			{
				//创建文件存储目录
				DownloadUtil.mkdir(storagePath);
				return true;
			}
			else
			{
				mAppInfo.setDownloadStatus(8);
				mDownloadListener.onDownloadFailed(mAppInfo, "rom空间不足");
				return false;
			}
		}
	}
	
	public boolean isSdPresent()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
