package com.ixraro.mgp.sdk.mbi.cts.library;

import android.graphics.drawable.Drawable;

/**
 * 下拉刷新头部 / 上拉加载尾部的文字与图标
 */
public interface ILoadingLayout {

    /** 拉动中（未到松手刷新的距离）显示的文字 */
    void setPullLabel(CharSequence pullLabel);

    /** 刷新中显示的文字 */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** 可松手刷新时显示的文字 */
    void setReleaseLabel(CharSequence releaseLabel);

    /** 显示或隐藏文字 */
    void setTextVisibility(boolean visible);

    /** 显示或隐藏箭头/进度圈；复位（onRefreshComplete）后重新显示 */
    void setLoadingVisibility(boolean visible);

    /** 文字左侧的图标，如加载成功/失败 */
    void setTextDrawable(Drawable drawable);
}
