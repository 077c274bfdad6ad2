/*
 * Shows an update package download as a dialog. It loads the saved download record, starts or
 * resumes the download, shows progress, and installs the package when done. initData makes this
 * dialog the only listener for the package URL, then init asks the downloader for the record.
 * Every download callback reaches show on the UI thread, and show both repaints and sets mState.
 * mState decides what the single button does: pause while downloading, resume or re-init after a
 * pause or failure, install when finished.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

import java.util.Calendar;

/**
 * 【下载进度】的弹窗：下载、暂停、继续，下载完成后安装
 * 下载回调来自下载线程，都转到 UI 线程处理
 */
public class CYMGUpdateDownloadDialog extends BaseDialog implements DownloadListener {

    /**
     * Static, so the click guard is shared by every instance of this dialog.
     */
    private static long sLastClickTime = 0;

    private TextView mTvTitle;
    private TextView mTvDesc;
    private ProgressBar mProgressBar;
    private TextView mTvPercent;
    private Button mBtnOperation;
    private Bundle mBundle;
    private Activity mActivity;
    private DownloadAppInfo mAppInfo;
    private CYMGDownloader mDownloader;
    /**
     * The last state passed to show; the button handler reads it to choose an action.
     */
    private int mState = DownloadState.WAITING;

    /**
     * The context must be an Activity; the bundle carries "DownloadAppInfo", "package_size" and
     * "isPreDownloadCanceled".
     */
    public CYMGUpdateDownloadDialog(Context context, Bundle bundle) {
        super(context);
        // A context that is not an Activity throws ClassCastException here, and runOnUiThread and
        // getString both go through mActivity.
        mActivity = (Activity) context;
        mBundle = bundle;
        mDownloader = CYMGDownloader.getInstance(mActivity);
    }

    /**
     * 防连续快速点击：距上次有效点击不足 ms 毫秒时返回 true
     */
    public static boolean isFastClick(int ms) {
        // Example with ms = 500 and the previous valid click at 1000: a click at 1300 is fast and
        // leaves sLastClickTime at 1000, so a click at 1600 is allowed and becomes the new mark;
        // exactly 500 apart still counts as fast.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - sLastClickTime > ms) {
            sLastClickTime = currentTime;
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_download"), null);
        initView(rootView);
        setContentView(rootView);
        // initData writes into the views that initView looked up, so it must come after initView.
        initData();
        initEvent();
    }

    @Override
    protected void initView(View rootView) {
        mTvTitle = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_title_txt_tv"));
        mTvDesc = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_desc_txt_tv"));
        mProgressBar = (ProgressBar) rootView.findViewById(ResourcesUtil.getId("update_update_download_progress_bar"));
        mTvPercent = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_download_percent_txt_tv"));
        mBtnOperation = (Button) rootView.findViewById(ResourcesUtil.getId("update_update_download_operatios_btn"));
    }

    @Override
    protected void initData() {
        // A missing entry leaves mAppInfo null, and the next lines then throw; a missing
        // package_size reads as 0.
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        String size = DownloadUtil.getFormatSize(mActivity, mBundle.getInt("package_size"));
        mTvTitle.setText(mAppInfo.getUpdate_title());
        // When an earlier pre-download was canceled, a fixed pre-update text replaces the server
        // description; the formatted size is appended in parentheses.
        mTvDesc.setText((mBundle.getBoolean("isPreDownloadCanceled") ? text("update_game_pre_update_info_txt")
                : mAppInfo.getUpdate_description()) + "(" + size + ")");
        // Starts in WAITING, so the button shows the loading text and clicks do nothing until the
        // record arrives.
        show(DownloadState.WAITING, null, null);
        // 监听按下载地址登记，且只保留先登记的那个：换成本弹窗
        CallbackManager.getInstance().removeListener(mAppInfo.getDownload_url());
        // Registering after the removal is what makes this dialog the listener that is kept.
        mDownloader.registListener(mAppInfo, this);
        init();
    }

    /**
     * 取下载记录：数据库中已有则用它（带 package_id 与已下载大小，才能断点续传），否则取安装包大小
     */
    private void init() {
        mDownloader.doInit(mAppInfo, new DownloadInitListener() {
            @Override
            public void onInitSuccess(final DownloadAppInfo appInfo, final ProgressInfo progressInfo) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The record from doInit replaces the bundle copy, so later pause, resume
                        // and install use its saved progress.
                        mAppInfo = appInfo;
                        if (appInfo.getDownloadStatus() == DownloadState.FINISHED) {
                            show(DownloadState.FINISHED, null, null);
                        } else {
                            show(DownloadState.WAITING, progressInfo, null);
                            Update.getInstance().setDownloaded(true);
                            mDownloader.doDownload(mAppInfo);
                        }
                    }
                });
            }

            @Override
            public void onInitFail(DownloadAppInfo appInfo, String error) {
                // post moves to the UI thread, since this callback can come from the downloader's
                // thread.
                post(DownloadState.FAILED, null, error);
            }
        });
    }

    @Override
    protected void initEvent() {
        mBtnOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap within 500 ms of the last accepted one is dropped.
                if (isFastClick(500)) {
                    return;
                }
                // In WAITING or any state not listed below, the click does nothing.
                if (mState == DownloadState.DOWNLOADING) {
                    mDownloader.doPause(mAppInfo);
                } else if (mState == DownloadState.PAUSE || mState == DownloadState.FAILED) {
                    // With no positive package size there is nothing to resume from, so init runs
                    // again, fetching the record and starting the download.
                    if (mAppInfo.getApp_size() <= 0) {
                        init();
                    } else {
                        mDownloader.doResume(mAppInfo);
                    }
                } else if (mState == DownloadState.FINISHED) {
                    mDownloader.doInstall(mAppInfo);
                }
            }
        });
    }

    /**
     * 暂停下载
     */
    public void onPuase() {
        // Pauses through the downloader directly; the button text follows once onDownloadPaused
        // arrives.
        mDownloader.doPause(mAppInfo);
    }

    private String text(String name) {
        return mActivity.getString(ResourcesUtil.getString(name));
    }

    private void post(final int state, final ProgressInfo progressInfo, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(state, progressInfo, msg);
            }
        });
    }

    /**
     * Must run on the UI thread; callers off it go through post or runOnUiThread.
     */
    private void show(int state, ProgressInfo progressInfo, String msg) {
        mState = state;
        if (progressInfo != null) {
            mProgressBar.setProgress(progressInfo.getProgress());
            mTvPercent.setText(progressInfo.getPercent());
        }
        // A non-null msg overwrites the percent text, which is how download errors are shown.
        if (msg != null) {
            mTvPercent.setText(msg);
        }
        if (state == DownloadState.DOWNLOADING) {
            mBtnOperation.setText(text("update_game_update_download_pause"));
        } else if (state == DownloadState.PAUSE || state == DownloadState.FAILED) {
            mBtnOperation.setText(text("update_game_update_download_resume"));
        } else if (state == DownloadState.FINISHED) {
            // FINISHED forces the bar to 100 regardless of the progress that came in.
            mProgressBar.setProgress(100);
            mTvPercent.setText("100%");
            mTvDesc.setText(text("update_game_pre_update_complete_info_txt"));
            mBtnOperation.setText(text("update_game_update_sure"));
        } else {
            mBtnOperation.setText(text("update_loading"));
        }
    }

    @Override
    public void onDownloading(DownloadAppInfo downloadAppInfo, ProgressInfo progressInfo) {
        post(DownloadState.DOWNLOADING, progressInfo, null);
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records completion in UpdateSpUtil, then starts the install at once without
                // waiting for a click.
                show(DownloadState.FINISHED, null, null);
                UpdateSpUtil.setIsDownloadCompleted(mActivity, true);
                mDownloader.doInstall(mAppInfo);
            }
        });
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo downloadAppInfo, String appErrorInfo) {
        post(DownloadState.FAILED, null, appErrorInfo);
    }

    @Override
    public void onDownloadPaused(DownloadAppInfo downloadAppInfo) {
        post(DownloadState.PAUSE, null, null);
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo downloadAppInfo) {
        post(DownloadState.WAITING, null, null);
    }

    @Override
    public boolean onDownloadResume(DownloadAppInfo downloadAppInfo) {
        return false;
    }
}
