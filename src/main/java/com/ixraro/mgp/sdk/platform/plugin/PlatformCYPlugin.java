/*
 * Holds string keys and integer codes used to build share requests and read their results as JSON.
 * SharePlugin groups the plugin name, share types, target names, result codes and parameter keys.
 */
package com.ixraro.mgp.sdk.platform.plugin;

public class PlatformCYPlugin {

    /**
     * 分享映射
     */
    public static class SharePlugin {

        /**
         * Identifier string for this plugin.
         */
        public static final String NAME = "SharePlugin";

        //分享类型
        public static final String SHARE_TYPE = "shareType";

        /**
         * Values stored under SHARE_TYPE, consecutive from 1000 for web to 1006 for video.
         */
        public static final int SHARE_TYPE_WEB = 1000;
        public static final int SHARE_TYPE_IMAGE = 1001;
        public static final int SHARE_TYPE_MUSIC = 1002;
        public static final int SHARE_TYPE_TEXT = 1003;
        public static final int SHARE_TYPE_IMAGETEXT = 1004;
        public static final int SHARE_TYPE_TELL = 1005;
        public static final int SHARE_TYPE_VIDEO = 1006;

        //分享名称
        public static final String JSON_SHARE_NAME = "shareName";
        /**
         * Values stored under JSON_SHARE_NAME: one-key share or a single named target.
         */
        public static final String SHARE_ONEKEY = "oneKeyShare";

        public static final String SHARE_WX = "shareWX";
        public static final String SHARE_WX_MOMENTS = "shareWXMoments";
        public static final String SHARE_SINA = "shareSinaWeibo";
        public static final String SHARE_QQ = "shareQQ";
        public static final String SHARE_QZONE = "shareQZone";

        //分享码 ： 0 ： 成功 1 ： 失败 2 ： 取消 3 ： 配置属性为空 4：app未安装
        public static final String JSON_SHARE_COED = "shareResultCode";
        /**
         * Receivers branch on these ints, so renumbering them changes how every share result is
         * read.
         */
        public static final int CALLBACK_SUCCESS_CODE = 0;
        public static final int CALLBACK_ERROR_CODE = 1;
        public static final int CALLBACK_CANCEL_CODE = 2;
        public static final int CALLBACK_PARAMNULL_CODE = 3;
        public static final int CALLBACK_UNINSTALL_CODE = 4;

        //分享配置参数常量
        public static final String SITE = "site";
        /**
         * Keys for the share content fields, used alongside SITE.
         */
        public static final String SITEURL = "siteUrl";
        public static final String IMAGEPATH = "imagePath";
        public static final String IMAGEARRAY = "imageArray";
        public static final String IMAGEURL = "imageUrl";
        public static final String TEXT = "text";
        public static final String TITLE = "title";
        public static final String COMMENT = "comment";
        public static final String URL = "url";
        public static final String MUSICURL = "musicUrl";
        public static final String VIDEOPATH = "videoPath";
        public static final String TITLEURL = "titleUrl";

        //返回值常量
        public static final String JSON_RESULT = "result";
        /**
         * Callback name for share results; JSON_RESULT above is the key for the returned value.
         */
        public static final String CALLBACK_NAME = "share";
    }
}
