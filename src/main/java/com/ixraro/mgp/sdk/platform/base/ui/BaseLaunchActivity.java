/*
 * Full-screen splash screen shown before the game. It closes duplicate launcher instances, loads
 * up to three splash drawables picked by orientation, and shows them one at a time for two seconds
 * each before starting the game activity and finishing. onCreate fills the static splash list and
 * posts message 0. CustomHandler turns each 0 into a switchImage call, which takes the next image
 * and schedules either another 0 or a final 1. Message 1, or an empty list, calls
 * ChannelHandle.launchGameActivity and then finish.
 */
package com.ixraro.mgp.sdk.platform.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页Activity
 */
public class BaseLaunchActivity extends Activity {
    /**
     * How long each splash image stays up, in milliseconds; with three images the game starts
     * about 6000 ms after onCreate, since the first image appears at once and each image,
     * including the last, waits one TIME.
     */
    private static final int TIME = 2000;
    // 启动页图片集合
    private static List<Integer> splash = new ArrayList<Integer>();
    // 标志，防止重复创建
    private static boolean isLaunched = false;

    private ImageView imageView;

    private FrameLayout frameLayout;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // An instance that is not the task root yet carries MAIN with LAUNCHER means the icon was
        // tapped while the app's task already exists, so this extra copy closes instead of
        // replaying the splash.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    Log.e("LaunchActivity", "Second Activity,Finish It");
                    finish();
                    return;// finish()之后该活动会继续执行直到生命周期结束，添加return防止万一
                }
            }
        }
        // The flag is static, so it survives this instance: any later launch in the same process
        // that lands on a task already holding the game only forwards its Intent to it and closes.
        if (isLaunched && !this.isTaskRoot()) {
            Log.e("LaunchActivity", "Always Launched Activity,Finish It");
            // 已经启动过，把Intent转交给游戏后销毁
            Intent intent = getIntent();
            if (intent != null) {
                PlatformGame.lifecycle().onNewIntent(intent);
            }
            finish();
            return;
        }
        isLaunched = true;
        boolean landscape = PlatformConfig.configLandscape(this);

        // 加载资源中的启动页数据
        String splashName;// 启动页资源名
        // Tries indices 1 to 3 and skips any resource that resolves to id 0, so the list ends with
        // zero to three ids; for example, with only splash_vertical_1 and splash_vertical_3
        // present, two images are shown.
        for (int i = 1; i <= 3; i++) {
            if (landscape) {
                splashName = "splash_horizontal_" + i;
            } else {
                splashName = "splash_vertical_" + i;
            }
            int drawable = ResourcesUtil.getDrawable(splashName);
            if (drawable == 0) {
                PlatformLog.ee(splashName + " not exist,not displayed");
            } else {
                splash.add(drawable);
            }
        }
        // 循环切换启动页
        handler = new CustomHandler();
        frameLayout = new FrameLayout(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        imageView = new ImageView(this);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        frameLayout.addView(imageView);
        setContentView(frameLayout);
        // Message 0 starts the cycle, so the first image appears without a delay.
        handler.sendEmptyMessage(0);
    }

    /**
     * Created in onCreate, so it runs on the main thread and may touch imageView; what 1 means the
     * last image has had its full TIME.
     */
    private class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 发送了end消息，应该退出
                ChannelHandle.launchGameActivity(BaseLaunchActivity.this);
                finish();
            } else {
                // 消息体为0时，发送下一条消息
                switchImage();
            }
        }
    }

    /**
     * frameLayout is built in onCreate, so subclasses can call this only after that; views without
     * layout params are stretched to fill, and each added view sits above the splash image.
     */
    protected void addFloatingLayer(View view) {
        if (view.getLayoutParams() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
        }
        frameLayout.addView(view);
    }

    /**
     * Takes images from the front of the shared list, so each call consumes one; an empty list at
     * the first call skips the splash entirely.
     */
    private void switchImage() {
        if (splash.size() == 0) {
            // 没有启动页可显示，直接进入游戏
            ChannelHandle.launchGameActivity(BaseLaunchActivity.this);
            finish();
        } else {
            int remove = splash.remove(0);
            imageView.setImageResource(remove);
            // After the last image is removed it still gets its TIME on screen, then message 1
            // starts the game.
            if (splash.isEmpty()) {
                handler.sendEmptyMessageDelayed(1, TIME);
            } else {
                handler.sendEmptyMessageDelayed(0, TIME);
            }
        }
    }

    /**
     * Not calling super leaves back presses with no effect, so the splash cannot be skipped.
     */
    @Override
    public void onBackPressed() {
        // 忽略回退按钮
    }
}
