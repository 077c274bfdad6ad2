/*
 * Runs the in-app update prompt as a process-wide singleton. start copies the UpdateInfo into a
 * DownloadAppInfo and keeps the Activity and package size. initData then compares the version and
 * URL saved through UpdateSpUtil, resets or keeps the persisted canceled and completed flags, and
 * calls change2UpdateDialog, which picks a dialog from the update level and those flags.
 * changeDialogFragment builds and shows the dialog for a tag and records that tag, which the
 * no-argument dissmsDialog and destroyUpdate use later. start must run before the dialog methods,
 * since they read mContext and mAppInfo.
 */
package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateSpaceNotEnoughDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

import java.io.File;

public class Update {

  public static final int ON_ANIMATION_END = 2;
  protected static final int GET_NEW_PACKAGE_INFO_SUCCESS = 0;
  protected static final int GET_NEW_PACKAGE_INFO_FAILURE = 1;
  private DownloadAppInfo mAppInfo;
  private Activity mContext;

  private boolean isDownloaded = false;
  /**
   * Copied from mAppInfo by change2UpdateDialog: 0 shows nothing, 1 the non-forced notice and 2
   * the forced notice. Level 2 is also passed as the flag to the net-error and space dialogs.
   */
  private int update_level;
  private CYMGUpdateForceNoticeDialog mUpdateForceNoticeDialog;
  private CYMGUpdateNoForceNoticeDialog mUpdateNoForceDialog;
  private CYMGUpdateDownloadDialog mDownloadDialog;
  private CYMGUpdateNetErrorDialog mNetErrorDialog;
  private CYMGUpdateWifiNoticeDialog mWifiNoticeDialog;
  private boolean isWillingDownloadWithoutWifi = false;//用户执意继续使用非wifi网络下载
  /**
   * Last tag given to changeDialogFragment; it starts empty, so destroyUpdate and dissmsDialog()
   * do nothing before a dialog has been requested.
   */
  private String mCurrentTag = "";

  private boolean isNetConnected;//当前是否有网络
  private boolean isWifiConnected;//当前是否连接wifi
  /**
   * Treated as kilobytes, because isEnoughForDownload multiplies it by 1024.
   */
  private int package_size;
  private CYMGUpdateSpaceNotEnoughDialog mSpaceNotEnoughDialog;
  /**
   * In-memory copies of the persisted flags, loaded in initData and read only when choosing the
   * next dialog.
   */
  private boolean isPreDownloadCanceled;
  private boolean isDownloadedCompleted;

  /**
   * Holder idiom: the instance is created when getInstance first touches this class, and class
   * initialisation guarantees it is created once.
   */
  private static class InstanceHolder {
    private static Update instance = new Update();
  }

  public static Update getInstance() {
    return InstanceHolder.instance;
  }

  public void change2UpdateDialog() {
    update_level = mAppInfo.getUpdate_level();
    if (update_level == 0) {
      //非强制更新且不需要提示，不做处理

    } else if (update_level == 1) {
      // A download that was canceled before or has already completed skips the notice and opens
      // the download dialog directly; any level other than 0, 1 or 2 shows nothing.
      if (isPreDownloadCanceled || isDownloadedCompleted) {
        changeDialogFragment("CYMGUpdateDownloadDialogFragment");
      } else {
        changeDialogFragment("CYMGUpdateNoForceNoticeDialogFragment");
      }
    } else if (update_level == 2) {
      if (isPreDownloadCanceled || isDownloadedCompleted) {
        changeDialogFragment("CYMGUpdateDownloadDialogFragment");
      } else {
        changeDialogFragment("CYMGUpdateForceNoticeDialogFragment");
      }
    }
  }

  /**
   * Records the tag first, then builds a new dialog of the matching kind and shows it; an unknown
   * tag only updates mCurrentTag, and a null tag throws.
   */
  public void changeDialogFragment(String tag) {
    mCurrentTag = tag;
    if (tag.equals("CYMGUpdateDownloadDialogFragment")) {
      Log.i(Update.class.getSimpleName(), "change to CYMGUpdateDownloadDialogFragment");

      Bundle bundle = new Bundle();
      bundle.putSerializable(DownloadAppInfo.class.getSimpleName(), mAppInfo);
      bundle.putInt("package_size", package_size);
      bundle.putBoolean("isPreDownloadCanceled", isPreDownloadCanceled);

      // Free space is checked only on the download path; when it is short, the space dialog is
      // shown instead and no download dialog is created.
      boolean isEnough = isEnoughForDownload(package_size);
      if (!isEnough) {
        mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext, update_level == 2);
        if (!mSpaceNotEnoughDialog.isShowing()) {
          mSpaceNotEnoughDialog.show();
        }
        return;
      }

      mDownloadDialog = new CYMGUpdateDownloadDialog(mContext, bundle);
      if (!mDownloadDialog.isShowing()) {
        mDownloadDialog.show();
      }
    } else if (tag.equals("CYMGUpdateForceNoticeDialogFragment")) {
      Log.i(Update.class.getSimpleName(), "change to CYMGUpdateForceNoticeDialogFragment");

      Bundle bundle = new Bundle();
      bundle.putSerializable(DownloadAppInfo.class.getSimpleName(), mAppInfo);
      bundle.putInt("package_size", package_size);
      mUpdateForceNoticeDialog = new CYMGUpdateForceNoticeDialog(mContext, bundle);
      if (!mUpdateForceNoticeDialog.isShowing()) {
        mUpdateForceNoticeDialog.show();
      }
    } else if (tag.equals("CYMGUpdateNetErrorDialogFragment")) {
      Log.i(Update.class.getSimpleName(), "change to CYMGUpdateNetErrorDialogFragment");
      mNetErrorDialog = new CYMGUpdateNetErrorDialog(mContext, update_level == 2);
      if (!mNetErrorDialog.isShowing()) {
        mNetErrorDialog.show();
      }
    } else if (tag.equals("CYMGUpdateNoForceNoticeDialogFragment")) {
      Log.i(Update.class.getSimpleName(), "change to CYMGUpdateNoForceNoticeDialogFragment");

      Bundle bundle = new Bundle();
      bundle.putSerializable(DownloadAppInfo.class.getSimpleName(), mAppInfo);
      bundle.putInt("package_size", package_size);

      mUpdateNoForceDialog = new CYMGUpdateNoForceNoticeDialog(mContext, bundle);
      if (!mUpdateNoForceDialog.isShowing()) {
        mUpdateNoForceDialog.show();
      }
    } else if (tag.equals("CYMGUpdateWifiNoticeDialogFragment")) {
      Log.i(Update.class.getSimpleName(), "change to CYMGUpdateWifiNoticeDialogFragment");

      Bundle bundle = new Bundle();
      bundle.putSerializable(DownloadAppInfo.class.getSimpleName(), mAppInfo);

      mWifiNoticeDialog = new CYMGUpdateWifiNoticeDialog(mContext, bundle);
      if (!mWifiNoticeDialog.isShowing()) {
        mWifiNoticeDialog.show();
      }
    } else if (tag.equals("CYMGUpdateSpaceNotEnoughDialogFragment")) {
      Log.i(Update.class.getSimpleName(), "change to CYMGUpdateNetErrorDialogFragment");
      mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext, update_level == 2);
      if (!mSpaceNotEnoughDialog.isShowing()) {
        mSpaceNotEnoughDialog.show();
      }
    }
  }

  /**
   * Pauses the download dialog, through onPuase, only when it was the last one requested; other
   * dialogs are left as they are.
   */
  public void destroyUpdate() {
    if (mCurrentTag.equals("CYMGUpdateDownloadDialogFragment")) {
      if (mDownloadDialog != null) {
        mDownloadDialog.onPuase();
      }
    }
  }

  /**
   * Dismisses the dialog named by mCurrentTag; only the download, forced-notice and net-error tags
   * are handled here.
   */
  public void dissmsDialog() {
    if (mCurrentTag.equals("CYMGUpdateDownloadDialogFragment")) {
      if (mDownloadDialog != null) {
        mDownloadDialog.dismiss();
      }
    } else if (mCurrentTag.equals("CYMGUpdateForceNoticeDialogFragment")) {
      if (mUpdateForceNoticeDialog != null) {
        mUpdateForceNoticeDialog.dismiss();
      }
    } else if (mCurrentTag.equals("CYMGUpdateNetErrorDialogFragment")) {
      if (mNetErrorDialog != null) {
        mNetErrorDialog.dismiss();
      }
    }
  }

  /**
   * Uses the given tag instead of mCurrentTag, and covers the download, forced-notice and Wi-Fi
   * notice dialogs.
   */
  public void dissmsDialog(String tag) {
    if (tag.equals("CYMGUpdateDownloadDialogFragment")) {
      if (mDownloadDialog != null) {
        mDownloadDialog.dismiss();
      }
    } else if (tag.equals("CYMGUpdateForceNoticeDialogFragment")) {
      if (mUpdateForceNoticeDialog != null) {
        mUpdateForceNoticeDialog.dismiss();
      }
    } else if (tag.equals("CYMGUpdateWifiNoticeDialogFragment")) {
      if (mWifiNoticeDialog != null) {
        mWifiNoticeDialog.dismiss();
      }
    }
  }

  protected void initData() {
    /**
     * info_1：对比更新文件地址与版本号，以此判定是否为新下载地址
     * info_2：若为新地址，则重置取消状态与下载状态；
     * info_3：若为旧地址，则保留原状态；
     */
    boolean isNeedReset = false;
    String savedVersion = UpdateSpUtil.getAppVersion(mContext);
    String savedUrl = UpdateSpUtil.getAppDownLoadUrl(mContext);
    // The comparison runs only when both saved values are non-empty; otherwise the stored flags
    // are kept as they are. Example: a saved version of 1.2, a new version of 1.3 and the same URL
    // still reset both flags.
    if (!"".equals(savedVersion) && !"".equals(savedUrl)) {
      Log.e(Update.class.getSimpleName(), "update_info : old version/url =>" + savedVersion + "/"
          + savedUrl);
      String newVersion = mAppInfo.getApp_new_version();
      String newUrl = mAppInfo.getDownload_url();
      if (!savedVersion.equals(newVersion) || !savedUrl.equals(newUrl)) {
        Log.e(Update.class.getSimpleName(), "update_info_change : new version/url =>" + newVersion
            + "/" + newUrl);
        isNeedReset = true;
      } else {
        Log.e(Update.class.getSimpleName(), "update_info_no_change!");
      }
    }
    if (isNeedReset) {
      UpdateSpUtil.setIsDownloadCompleted(mContext, false);
      UpdateSpUtil.setIsUpdateCanceled(mContext, false);
    }
    // Saved on every call, so the next start compares against this update.
    UpdateSpUtil.setAppVersion(mContext, mAppInfo.getApp_new_version());
    UpdateSpUtil.setAppDownLoadUrl(mContext, mAppInfo.getDownload_url());
    // Read only after the possible reset above, so the dialog choice sees the reset values.
    isPreDownloadCanceled = UpdateSpUtil.isUpdateCanceled(mContext);
    isDownloadedCompleted = UpdateSpUtil.isDownloadCompleted(mContext);

    // Runs last, because the dialog choice depends on the two flags just loaded.
    change2UpdateDialog();
  }

  public boolean isDownloaded() {
    return isDownloaded;
  }

  /**
   * Free bytes are available blocks times block size, compared with packegeSize kilobytes.
   * Example: 10,000 free blocks of 4,096 bytes give 40,960,000 bytes, and a 40,000 KB package
   * needs exactly 40,960,000, so it passes because the test is >=.
   */
  public boolean isEnoughForDownload(long packegeSize) {
    File rootExternalDir = Environment.getExternalStorageDirectory();
    StatFs statFs = new StatFs(rootExternalDir.getAbsolutePath());
    long blockSize = 0;
    long blockCount = 0;
    long availableBlocks = 0;
    // API 18 and later use the long getters. Older versions read int values, which are widened
    // into the long locals before multiplying, so the product is computed in long arithmetic.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      statFs.getTotalBytes();
      blockSize = statFs.getBlockSizeLong();
      blockCount = statFs.getBlockCountLong();
      availableBlocks = statFs.getAvailableBlocksLong();
      long availableSureSize = availableBlocks * blockSize;
      return availableSureSize >= packegeSize * 1024;
    } else {
      blockSize = statFs.getBlockSize();
      blockCount = statFs.getBlockCount();
      availableBlocks = statFs.getAvailableBlocks();
      long availableSureSize = availableBlocks * blockSize;

      return availableSureSize >= packegeSize * 1024;
    }
  }

  public boolean isNetConnected() {
    return isNetConnected;
  }

  public boolean isWifiConnected() {
    return isWifiConnected;
  }

  public boolean isWillingDownloadWithoutWifi() {
    return isWillingDownloadWithoutWifi;
  }

  /**
   * Persists the canceled flag only when isDownloaded is true; otherwise the call has no effect.
   * isPreDownloadCanceled is not updated until the next initData.
   */
  public void setDownloadCancled(boolean downloadCancled) {
    if (isDownloaded()) {
      UpdateSpUtil.setIsUpdateCanceled(mContext, downloadCancled);
    }
  }

  public void setDownloaded(boolean downloaded) {
    isDownloaded = downloaded;
  }

  public void setNetConnected(boolean netConnected) {
    isNetConnected = netConnected;
  }

  public void setWifiConnected(boolean wifiConnected) {
    isWifiConnected = wifiConnected;
  }

  public void setWillingDownloadWithoutWifi(boolean willingDownloadWithoutWifi) {
    isWillingDownloadWithoutWifi = willingDownloadWithoutWifi;
  }

  public void start(Context context, UpdateInfo info) {
    Log.i(Update.class.getSimpleName(), "开始更新下载！");
    // The cast requires an Activity; any other Context throws ClassCastException here.
    mContext = (Activity) context;
    ResourcesUtil.init(context);

    // A fresh DownloadAppInfo for each start, holding the five copied fields; the package size is
    // kept separately in package_size.
    mAppInfo = new DownloadAppInfo();
    mAppInfo.setDownload_url(info.getDownload_url());
    mAppInfo.setUpdate_level(info.getUpdate_level());
    mAppInfo.setApp_new_version(info.getApp_new_version());
    mAppInfo.setUpdate_title(info.getUpdate_title());
    mAppInfo.setUpdate_description(info.getUpdate_description());

    package_size = info.getPackage_size();

    initData();
  }
}
