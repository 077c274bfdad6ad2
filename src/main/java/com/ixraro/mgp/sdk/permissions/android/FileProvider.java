package com.ixraro.mgp.sdk.permissions.android;

/**
 * 安装包共享给安装器用的 FileProvider（路径见 xml/update_cyou_files_paths）
 */
public class FileProvider extends android.support.v4.content.FileProvider {
}
