package com.obvanix.sdk.channel.platform.tools.DownloadUtils.fileProvider;

import androidx.core.content.FileProvider;

/**
 * <p>
 * 7.0以后安装安装包权限设置说明：
 * <p>
 * android:name="com.obvanix.sdk.channel.platform.tools.DownloadUtils.fileProvider.ZLDownloaderFileProvider"
 * authorities:需要和AndroidManifest中对应
 * exported:必须false
 * grantUriPermissions:必须true
 * <p>
 * 路径配置说明：
 * <p>
 * 在res/xml路径下新建文件provider_paths.xml
 * root-path:获取根目录；
 * files-path:获取APP安装包路径；
 * cache-path：cache路径
 * external-path：获取SD卡的目录
 * name随意都可以，不能重复
 */
public class ZLDownloaderFileProvider extends FileProvider {

}
