/*
 * Moves files between the device and COS object storage through the com.tencent.cos.xml SDK for
 * three features: a share image that is uploaded before the BBS post page opens, an avatar that is
 * picked, cropped, uploaded and then registered with uploadToZlong, and numbered game save files
 * that can be uploaded, listed, downloaded and deleted. Each transfer first asks a server endpoint
 * for temporary credentials and stores them in static fields. MySessionCredentialProvider reads
 * those fields when the SDK needs a key, so the fields must be filled before a CosXmlService is
 * built. Outcomes go to the game through PlatformCallbackHandle. init must run first, because it
 * sets the config and activity that the request builders and dialogs use.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.GetObjectResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.networkv2.HttpRequestBase;
import com.obvanix.sdk.channel.platform.networkv2.StaloneServiceRequest;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.CropActivity;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.CropperHandler;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.CropperManager;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.CropperParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the platform plugin, the analysis hook and the crop handler. Most plugin callbacks are
 * empty. The real work starts from doShare, uploadImagePath and the save-file methods, and from
 * the crop callbacks that CropperManager reaches through this object.
 */
public class tencentcloud implements ThirdPluginlAccessible, AnalysisAccessible, CropperHandler {
    /**
     * Holds the parsed share request. doShare replaces it on each call, and startUpload reads the
     * image path and text from it.
     */
    private PDShareInfo myPdShareInfo;
    /**
     * A static progress dialog used by both the share flow and the avatar flow. Whichever flow
     * started last owns it, which is why the share and avatar callbacks check it before
     * cancelling.
     */
    static ProgressDialog dialog;
    /**
     * A separate static progress dialog that only showLoadingDialog and closeLoadingDialog use,
     * for save-file uploads and downloads.
     */
    static ProgressDialog saveFileDialog;
    /**
     * Replaced at the start of every upload or download, together with myCredentialProvider, so
     * each transfer runs on the credentials fetched just before it.
     */
    CosXmlService cosXmlService;
    QCloudCredentialProvider myCredentialProvider;
    /**
     * A relative path. UrlParser.getACTRequest turns it into the full URL that
     * requestTecenctCloudConfig calls for share credentials.
     */
    public static String BBS_URL = "activity/cmn/app/getCosToken.do";
    /**
     * Static so that the static requestTecenctCloudConfig can read the app key. It stays null
     * until init runs.
     */
    static PlatformConfig mPlatformConfig;
    /**
     * The latest temporary credentials, region, bucket and key prefix. Every flow overwrites these
     * from its own server response, so the most recent response wins for all later transfers.
     */
    static String mTmpSecretId, mTmpSecretKey, mSessionToken, mAllowPrefix, mBucketName, mRegion;
    /**
     * Boxed values that stay null until a response has been parsed. fetchNewCredentials unboxes
     * them, so they must be set before any CosXmlService asks for credentials.
     */
    static Long mStartTime, mExpiredTime;
    /**
     * The nested credentials object in share and avatar responses. Save-file responses carry the
     * same keys at the top level instead, and do not touch this field.
     */
    static JSONObject mCredentials;
    /**
     * Optional key in the share JSON. Its value is passed back unchanged inside the JSON given to
     * openBBS.
     */
    public static final String SHARE_PARA_KEY = "para";
    /**
     * doShare does not reset this, so a share request without "para" keeps the value from the
     * previous request that had one.
     */
    private String mParam = "";
    /**
     * Set by init. The avatar and save-file flows, getActivity and getCommonRequestBodyJsonObject
     * use it; doShare works with the activity it is given instead.
     */
    private Activity mActvity;
    //for upload avater
    public static final String SAVEMEDIAPATH = "pd_upload_images";
    public static String AVATER_URL = "activity/cmn/avatar/v1/getCosToken.do";
    public static String UPLOAD_URL = "activity/cmn/avatar/v1/upload.do";
    /**
     * Request code used when uploadImagePath starts the gallery pick, and matched against in
     * onActivityResult.
     */
    public static final int IMAGECHOOSER_RESULTCODE = 2221;
    public static final int PHOTOCROP_RESULTCODE = 2222;
    public static final int CAMERACHOOSER_RESULTCODE = 2223;
    /**
     * Chooses which branch onActivityResult takes: send the picked image to CropActivity, or copy
     * it and upload it as it is.
     */
    private static boolean needCrop = true;
    private Uri cropFileUri;
    /**
     * Local file to upload in the avatar flow. onCropped sets it, or the no-crop branch of
     * onActivityResult does, and phoneStartUpload reads it.
     */
    private String imagePath = "";
    /**
     * Object key of the most recent avatar upload. phoneStartUpload writes it and uploadToZlong
     * sends it as filekey, so the two must run in that order for the same image.
     */
    private String cosPath = "";//用于cos上的图片存储路径

    //存档
    private static final String OPERATION_UPLOAD = "upload";
    /**
     * Values of the "operation" field that tell the save-file key endpoint whether the credentials
     * are for an upload or a download.
     */
    private static final String OPERATION_DOWNLOAD = "download";
    // 下载存档文件的保存路径
    private String mDownLoadSaveFileFolderPath = "";


    /**
     * Saves the config in a static field and the activity in mActvity, then registers this object
     * with CropperManager. startCrop later reads the crop parameters back through
     * getCropperHandler, so the crop flow needs init to have run.
     */
    @Override
    public void init(Activity activity, PlatformConfig config) {
        PlatformLog.d("tencentcloud  init ()->start");
        mPlatformConfig = config;
        this.mActvity = activity;
        //图像裁剪
        CropperManager.getInstance().build(this);
        PlatformLog.d("tencentcloud  init ()->finish");
    }

    //************************android生命周期方法*****开始**************************
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * Releases the CropperManager singleton that init built. The other lifecycle hooks are empty.
     */
    @Override
    public void onDestroy(Activity activity) {
        CropperManager.getInstance().destroy();
    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
    //************************android生命周期方法*****结束**************************


    //*****************************************************************************
    //**********************游戏和平台通信方法*****开始****************************
    //*****************************************************************************
    @Override
    public String doSetExtData(Activity activity, String eventType, String jsonData) {
        return null;
    }

    @Override
    public void login(Activity activity, boolean b) {

    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelGameInfo) {
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public void pay(Activity activity, String s, GoodsItem goodsItem) {

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void floatWindow(Activity activity, boolean b, int i, int i1) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public boolean apiAvailable(int i) {
        return false;
    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String eventID, String remark) {

    }

    /**
     * Empty, like most of the plugin interface methods here.
     */
    @Override
    public void onCallAnysis(int ret_code, Object data) {

    }


    /**
     * Share flow. Show a dialog the user cannot cancel, parse the share JSON, fetch share
     * credentials, then start the COS upload in startUpload. Every failure cancels the dialog and
     * reports Result.FAILED through callBackShare. runOnUiThread runs the dialog code at once when
     * called on the UI thread, and posts it otherwise.
     */
    public void doShare(final Activity activity, String shareInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        myPdShareInfo = new PDShareInfo();
        try {
            //json解析
            JSONObject obj = new JSONObject(shareInfo);
            myPdShareInfo.setText(obj.getString("Text"));
            myPdShareInfo.setTitle(obj.getString("Title"));
            myPdShareInfo.setUrl(obj.getString("Url"));
            myPdShareInfo.setImagePath(obj.getString("ImagePath"));
            myPdShareInfo.setShareType(obj.getInt("shareType"));
            myPdShareInfo.setSharePlatform(obj.getInt("sharePlatform"));
            // "para" is optional. When it is present it overwrites mParam. When it is absent, the
            // value from an earlier share stays.
            if (obj.has(SHARE_PARA_KEY)) {
                mParam = obj.getString(SHARE_PARA_KEY);
            }

        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            // The cancel is posted to the UI thread, as the show was, because doShare may be
            // called from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
            PlatformCallbackHandle.callBackShare(Result.FAILED);
            return;
        }
        // The server call runs asynchronously. Either onHandlerResult or onHandlerError closes the
        // flow with a callback.
        requestTecenctCloudConfig(new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, Object result) {
                PlatformLog.d("请求tencent上传信息成功");
                try {
                    // The static credential fields must all be set before startUpload builds the
                    // service, because MySessionCredentialProvider reads them, and unboxes
                    // mStartTime and mExpiredTime, when the SDK asks for a key.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    mStartTime = jsonObject.getLong("startTime");
                    mExpiredTime = jsonObject.getLong("expiredTime");
                    mRegion = jsonObject.getString("region");
                    mCredentials = jsonObject.getJSONObject("credentials");
                    mSessionToken = mCredentials.getString("sessionToken");
                    mTmpSecretId = mCredentials.getString("tmpSecretId");
                    mTmpSecretKey = mCredentials.getString("tmpSecretKey");
                    mAllowPrefix = jsonObject.getString("allowPrefix");
                    mBucketName = jsonObject.getString("bucketName");

                    startUpload(activity);
                } catch (Exception e) {
                    PlatformLog.e("activity get tecent ccloud config error");
                    PlatformLog.e(e);
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    PlatformCallbackHandle.callBackShare(Result.FAILED);
                }
            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, Object result, HandleError error) {
                PlatformLog.e("请求tencent上传信息错误");
                if (dialog != null) {
                    dialog.cancel();
                }
                PlatformCallbackHandle.callBackShare(Result.FAILED);
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

            }
        });
    }

    /**
     * Builds an HTTPS CosXmlService for the fetched region, with a new
     * MySessionCredentialProvider, and uploads the share image through a TransferManager. The
     * object key is allowPrefix + "pdshare_bbs" + current millis; for example prefix "bbs/" at
     * 12345 ms gives "bbs/pdshare_bbs12345". It uses a local cosPath, so the cosPath field that
     * uploadToZlong reads is not changed here.
     */
    private void startUpload(final Activity activity) {
        myCredentialProvider = new MySessionCredentialProvider();
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(mRegion)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();
        cosXmlService = new CosXmlService(activity, serviceConfig, myCredentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = mBucketName; //存储桶
        final String fileName = "pdshare_bbs" + System.currentTimeMillis();
        String cosPath = mAllowPrefix + fileName; //对象在存储桶中的位置标识符，即称对象键
        String srcPath = myPdShareInfo.getImagePath(); //本地文件的路径
        String uploadId = null; //不续传，赋值 null
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cosxmlResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                dialog.cancel();
                String imageUrl = cosxmlResult.accessUrl;
                JSONObject object = new JSONObject();
                try {
                    object.putOpt("imgUrl", imageUrl);
                    object.putOpt("text", myPdShareInfo.getText());
                    if (!TextUtils.isEmpty(mParam)) {
                        object.putOpt(SHARE_PARA_KEY, mParam);
                    }
                    PlatformLog.d("startUpload onSuccess():" + object.toString());
                } catch (Exception e) {

                }
                // The share is reported as successful before openBBS opens the post page with the
                // JSON built above.
                PlatformCallbackHandle.callBackShare(Result.SUCCESS);
                PlatformGame.getGameHandle().openBBS(activity, 1, "postPage", object.toString());
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (dialog != null) {
                    dialog.cancel();
                }
                PlatformLog.d("startUpload onFail()");
                PlatformCallbackHandle.callBackShare(Result.FAILED);
                if (clientException != null) {
                    PlatformLog.d("clientException:" + clientException.getMessage());
                    clientException.printStackTrace();
                } else {
                    PlatformLog.d("serviceException:" + serviceException.getMessage());
                    serviceException.printStackTrace();
                }
            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    //获取腾讯云上传的信息
    public static void requestTecenctCloudConfig(OnNetworkCallBack onBusinessHttpCallBack) {
        // Builds the share credential request: appkey, version "1", ext1 "sns" and a sign that is
        // the MD5 of appKey + version + ext1 + "TXCOS". For appKey "k1" the hashed text is
        // "k11snsTXCOS". If anything in the try throws, for example a null mPlatformConfig before
        // init, the error is only logged, and the partial or empty JSON is still sent.
        String url = UrlParser.getInstance().getACTRequest(BBS_URL);
        JSONObject object = new JSONObject();
        try {
            String appKey = mPlatformConfig.getAppKey();
            String version = "1";
            String ext1 = "sns";
            String sign = stringToMD5(appKey + version + ext1 + "TXCOS");
            object.put("appkey", mPlatformConfig.getAppKey());
            object.put("version", version);
            object.put("ext1", ext1);
            object.put("sign", sign);

        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }

        // Sends the JSON as a plain application/json body through setNoEncrptyBody. NetworkCenter
        // runs the request and reports to the given callback.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.CHECK_ACTIVATION, url, onBusinessHttpCallBack);
        builder.setContentType("application/json");
        builder.setNoEncrptyBody(object.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * 将字符串转换为 MD5 String.
     */
    public static String stringToMD5(String source)
            throws Exception {
        // Hashes the UTF-8 bytes of source with MD5 and writes each of the 16 bytes as two
        // lowercase hex digits, giving a 32-character string. Missing algorithm or encoding
        // support is thrown to the caller.
        byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
        StringBuilder md5sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Integer.toHexString drops leading zeros, so values below 16 get a "0" first. Byte
            // 0x0A becomes "0a". A negative byte such as -1 is masked to 255 and becomes "ff".
            if ((b & 0xFF) < 0x10) md5sb.append("0");
            md5sb.append(Integer.toHexString(b & 0xFF));
        }
        return md5sb.toString();
    }


    /**
     * 临时token会话类
     */
    public static class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
        /**
         * The base provider calls this whenever it needs a key. The static fields are read at that
         * moment, not when the provider is built, so they must already hold the response of the
         * current flow. Null mStartTime or mExpiredTime fails with a NullPointerException on
         * unboxing.
         */
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // 使用服务器下发后保存的临时密钥信息
            String tmpSecretId = mTmpSecretId; // 临时密钥 SecretId
            String tmpSecretKey = mTmpSecretKey; // 临时密钥 SecretKey
            String sessionToken = mSessionToken; // 临时密钥 Token
            long startTime = mStartTime; // 临时密钥有效起始时间
            long expiredTime = mExpiredTime; // 临时密钥有效截止时间
            // 返回一个密钥信息对象
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
        }
    }


    //******************************************************************************
    //**********************游戏和平台通信方法*****结束******************************
    //******************************************************************************

    //******************************************************************************
    //**********************以下内容头像上传*****开始********************************
    //******************************************************************************

    //申请存储权限后打开图库选择图片
    public void uploadImagePath(final Activity activity) {
        // Avatar flow, step one. Asks for storage permission with the tips and warning texts from
        // resources, then opens the system image picker. The picked image comes back through
        // onActivityResult with IMAGECHOOSER_RESULTCODE. The refusal and settings callbacks are
        // empty, so a refused permission produces no upload callback.
        PlatformLog.d("do uploadImagePath()-> start");
        PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(
                activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_storage_tips")),
                activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_storage_warning")),
                1987101401, "storage", new PermissionCheckUtils.CheckLoginPermissionCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        PlatformLog.d("存储授权成功");
                        // ACTION_PICK on the external images collection returns a content URI for
                        // the chosen image in the result intent.
                        Intent contentSelectionIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(contentSelectionIntent, IMAGECHOOSER_RESULTCODE);
                    }

                    @Override
                    public void onPermissionSetting(String msg, String permission) {

                    }

                    @Override
                    public void onPermissionSettingExit(String msg, String permission) {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
        PlatformLog.d("do uploadImagePath()-> end");
    }

    //打开裁剪界面
    private void startCrop(Activity activity, Uri contentUri) {
        // Opens CropActivity for the picked URI, passing aspectX and aspectY from the registered
        // handler's getParameters, which is this object. The crop result comes back through
        // onActivityResult, which passes every result to CropperManager.handlerResult first.
        activity.startActivityForResult(new Intent(activity, CropActivity.class)
                .putExtra("pick_uri", contentUri)
                .putExtra("aspectX", CropperManager.getInstance().getCropperHandler().getParameters().aspectX)
                .putExtra("aspectY", CropperManager.getInstance().getCropperHandler().getParameters().aspectY), 10013);
    }

    /**
     * Here i is the request code, i1 the result code and intent the returned data. CropperManager
     * sees every result first, crop results included. The rest of the method handles only the
     * gallery pick from uploadImagePath.
     */
    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
        //图像上传逻辑
        //裁剪
        CropperManager.getInstance().handlerResult(i, i1, intent);
        // Passes when the pick returned RESULT_OK or any non-null intent. A cancelled pick with a
        // null intent is ignored, and no upload callback fires.
        if ((i == IMAGECHOOSER_RESULTCODE) && (i1 == activity.RESULT_OK || intent != null)) {
            try {
                // The crop branch needs the intent's data URI. With no intent it goes straight to
                // onCropFailed, which reports a failed upload.
                if (needCrop) {
                    //图库裁剪
                    if (intent != null) {
                        startCrop(activity, intent.getData());
                    } else {
                        onCropFailed("图片不可用");
                    }

                } else {
                    //图库不裁剪
                    Uri uri = intent.getData();
                    // No crop: copy the content URI into app storage and upload the copy. An empty
                    // path from the copy, or a null URI, reports failure with the current
                    // imagePath.
                    if (uri != null) {
                        imagePath = saveMediaIntoScopedstorage(activity, uri);
                        if (!TextUtils.isEmpty(imagePath)) {
                            photoToUpload();
                        } else {
                            PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, imagePath);
                        }
                    } else {
                        PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, imagePath);
                    }
                }
            } catch (Exception e) {
                // Catches anything thrown above, for example reading data from a null intent in
                // the no-crop branch, and reports a failed upload.
                e.printStackTrace();
                PlatformLog.e("ImagePath onActivityResult is error2");
                //处理返回结果
                PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, imagePath);
            }
        }
    }


    /**
     * 保存到应用目录域(作用域存储)，适用于图片/视频，Media Provider 创建的文件。
     *
     * @param mediaUri 图片/视频的uri
     * @return 图片/视频的绝对路径
     */
    public static String saveMediaIntoScopedstorage(Activity context, Uri mediaUri) {
        // Copies the media behind mediaUri into the app's external files folder under
        // SAVEMEDIAPATH, so the upload can read it from a normal file path. It returns an empty
        // string for a null URI or on any error, and callers treat that as failure.
        String ImagePath = "";
        if (mediaUri == null) {
            PlatformLog.e("saveMediaIntoScopedstorage mediaUri is null2");
        } else {
            try {
                ContentResolver resolver = context.getApplicationContext().getContentResolver();
                //打开媒体文件的输入流
                InputStream is = resolver.openInputStream(mediaUri);
                //创建本地文件输出流
                File tempFile = new File(context.getExternalFilesDir(SAVEMEDIAPATH), "pd_temp_" + System.currentTimeMillis() / 1000 + ".jpg");
                OutputStream os = new FileOutputStream(tempFile);
                // The file name uses whole seconds: 12345678 ms becomes 12345, giving
                // "pd_temp_12345.jpg". Two copies made in the same second therefore use the same
                // name.
                byte[] buf = new byte[1024];
                int len = 0;
                //将输入流写入到本地文件
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                // The path is set only after both streams are closed. An exception anywhere before
                // this leaves the empty return value.
                ImagePath = tempFile.getPath();
            } catch (Exception e) {
                PlatformLog.e("saveMediaIntoScopedstorage error2:" + e.getMessage());
                PlatformLog.e(e);
            }
        }
        return ImagePath;
    }

    /**
     * Part of CropperHandler. Returns the activity saved by init, or null before init.
     */
    @Override
    public Activity getActivity() {
        return mActvity;
    }

    /**
     * Part of CropperHandler. Builds a new CropperParams(1, 1) on each call, and startCrop reads
     * aspectX and aspectY from it.
     */
    @Override
    public CropperParams getParameters() {
        return new CropperParams(1, 1);
    }

    /**
     * Called with the cropped image. uri.getPath() is used as the local file path for
     * phoneStartUpload. A null URI throws inside the try and reports a failed upload with an empty
     * path.
     */
    @Override
    public void onCropped(Uri uri) {
        try {
            PlatformLog.d("onCropped():" + uri.toString());
            //图像上传流程
            imagePath = uri.getPath();
            photoToUpload();

        } catch (Exception e) {
            e.printStackTrace();
            //处理返回结果
            PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
        }
    }

    /**
     * A cancelled crop is reported to the game as a failed upload with an empty path.
     */
    @Override
    public void onCropCancel() {
        PlatformLog.d("onCropCancel()");
        //处理返回结果
        PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
    }

    /**
     * Also called from onActivityResult when the gallery returned no intent. Reports failure with
     * an empty path.
     */
    @Override
    public void onCropFailed(String message) {
        PlatformLog.d("onCropFailed():" + message);
        PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
    }
    //图像上传

    private void photoToUpload() {
        // Avatar flow, step two. Shows a cancelable dialog, fetches avatar credentials, then calls
        // phoneStartUpload. Without init, mActvity is null, so nothing happens and no callback
        // fires. Cancelling the dialog only closes it; nothing here stops the request.
        if (mActvity != null) {
            mActvity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new ProgressDialog(mActvity);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
            PlatformLog.d("photoToUpload:" + imagePath);
            //图像上传
            uploadRequestTecenctCloudConfig(new OnNetworkCallBack() {
                @Override
                public void onHandlerResult(Object[] params, HandleStatus handleStatus, Object result) {
                    try {
                        // Same response shape as the share credentials. All static fields must be
                        // set before phoneStartUpload, because the credential provider reads them.
                        JSONObject jsonObject = new JSONObject(result.toString());
                        mStartTime = jsonObject.getLong("startTime");
                        mExpiredTime = jsonObject.getLong("expiredTime");
                        mRegion = jsonObject.getString("region");
                        mCredentials = jsonObject.getJSONObject("credentials");
                        mSessionToken = mCredentials.getString("sessionToken");
                        mTmpSecretId = mCredentials.getString("tmpSecretId");
                        mTmpSecretKey = mCredentials.getString("tmpSecretKey");
                        mAllowPrefix = jsonObject.getString("allowPrefix");
                        mBucketName = jsonObject.getString("bucketName");
                        phoneStartUpload(mActvity);
                    } catch (Exception e) {
                        PlatformLog.d("请求tencent error---" + e.getMessage());
                        PlatformLog.e(e);
                        //处理返回结果
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
                    }
                }

                @Override
                public void onHandlerError(Object[] params, HandleStatus handleStatus, Object result, HandleError error) {
                    // A credential fetch error ends the avatar flow with a failed callback.
                    PlatformLog.d("请求tencent上传信息错误---" + error.getErrorMessage());
                    //处理返回结果
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
                }

                @Override
                public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

                }
            });
        }
    }

    //图像上传
    public void uploadRequestTecenctCloudConfig(OnNetworkCallBack onBusinessHttpCallBack) {
        // Same request as requestTecenctCloudConfig, but against AVATER_URL with ext1 "ava". For
        // appKey "k1" the signed text is "k11avaTXCOS".
        String url = UrlParser.getInstance().getACTRequest(AVATER_URL);
        JSONObject object = new JSONObject();
        try {
            String appKey = mPlatformConfig.getAppKey();
            String version = "1";
            String ext1 = "ava";
            String sign = stringToMD5(appKey + version + ext1 + "TXCOS");
            object.put("appkey", mPlatformConfig.getAppKey());
            object.put("version", version);
            object.put("ext1", ext1);
            object.put("sign", sign);

        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }
        // Sent as plain JSON. The result arrives at the callback given by photoToUpload.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.CHECK_ACTIVATION, url, onBusinessHttpCallBack);
        builder.setContentType("application/json");
        builder.setNoEncrptyBody(object.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    //上传头像
    private void phoneStartUpload(final Activity activity) {
        // Uploads imagePath under the key allowPrefix + "pd_upload-" + millis, for example
        // "ava/pd_upload-12345". On COS success it calls uploadToZlong, and the dialog stays open
        // until that second request answers.
        PlatformLog.d("phoneStartUpload...");
        myCredentialProvider = new MySessionCredentialProvider();
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(mRegion)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();
        cosXmlService = new CosXmlService(activity, serviceConfig, myCredentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = mBucketName; //存储桶
        final String fileName = "pd_upload-" + System.currentTimeMillis();
        // Writes the cosPath field rather than a local variable, because uploadToZlong reads it as
        // filekey after the upload succeeds.
        cosPath = mAllowPrefix + fileName; //对象在存储桶中的位置标识符，即称对象键
        String srcPath = imagePath; //本地文件的路径
        String uploadId = null; //不续传，赋值 null
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Cast to the TransferManager result type to read accessUrl.
                COSXMLUploadTask.COSXMLUploadTaskResult cosxmlResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                PlatformLog.d("setCosXmlResultListener onSuccess():");

                //第二步：上传到zlong
                String imageUrl = cosxmlResult.accessUrl;
                // Second step: tell the server about the uploaded object. The server reply, not
                // the COS result, decides what the game is told.
                uploadToZlong(imageUrl, new OnNetworkCallBack() {
                    @Override
                    public void onHandlerResult(Object[] params, HandleStatus handleStatus, Object result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            PlatformLog.d("uploadToZlong:" + result.toString());
                            // Success needs status 1 and data.success true. The game then gets
                            // {"hi":…,"low":…} from data.info, with "" for either field that is
                            // missing. Every other reply, and any parse error, reports failure
                            // with an empty string.
                            if (jsonObject.getInt("status") == 1) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                boolean isSuccess = jData.getBoolean("success");
                                if (isSuccess) {
                                    JSONObject jInfo = jData.getJSONObject("info");
                                    String hi = jInfo.optString("hi", "");
                                    String low = jInfo.optString("low", "");
                                    JSONObject returnJsonObj = new JSONObject();
                                    returnJsonObj.put("hi", hi);
                                    returnJsonObj.put("low", low);
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.cancel();
                                    }
                                    //处理返回结果
                                    PlatformCallbackHandle.callBackUploadImagePath(Result.SUCCESS, returnJsonObj.toString());
                                } else {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.cancel();
                                    }
                                    //处理返回结果
                                    PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
                                }
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                                //处理返回结果
                                PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
                            }

                        } catch (Exception e) {
                            // A malformed reply or missing key ends here with a failed upload.
                            PlatformLog.e("uploadToZlong onHandlerResult---" + e.getMessage());
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            //处理返回结果
                            PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
                            PlatformLog.e(e);
                        }
                    }

                    @Override
                    public void onHandlerError(Object[] params, HandleStatus handleStatus, Object result, HandleError error) {
                        // Network error on the second step. The image is already in COS, but the
                        // game is told the upload failed.
                        PlatformLog.e("uploadToZlong onHandlerError:" + error.getErrorMessage());
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        //处理返回结果
                        PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");
                    }

                    @Override
                    public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                //处理返回结果
                PlatformCallbackHandle.callBackUploadImagePath(Result.FAILED, "");

                if (clientException != null) {
                    PlatformLog.e("phoneStartUpload:" + clientException.toString());
                    clientException.printStackTrace();
                } else {
                    PlatformLog.e("phoneStartUpload:" + serviceException.getMessage());
                    serviceException.printStackTrace();
                }
            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }


    //上传到zlong接口
    public void uploadToZlong(String image_url, OnNetworkCallBack onBusinessHttpCallBack) {
        // Registers the uploaded avatar key. The sign is MD5 of the parameter values joined in
        // TreeMap key order: appkey, filekey, roleid, scenes, serverid, userid. For appkey "k",
        // filekey "p/x", roleid "r", scenes "ava", serverid "s", userid "u" the hashed text is
        // "kp/xravasu". The app key comes from InstanceCore.getConfig().
        String url = UrlParser.getInstance().getACTRequest(UPLOAD_URL);
        SortedMap<String, String> data = new TreeMap<String, String>();
        StringBuilder sb = new StringBuilder();
        JSONObject object = new JSONObject();
        try {
            String appKey = mPlatformConfig.getAppKey();
            data.put("appkey", InstanceCore.getConfig().getAppKey());
            data.put("scenes", "ava");
            data.put("serverid", InstanceCore.getGameInfo().getServerId());
            data.put("userid", InstanceCore.getGameInfo().getGameUid());
            data.put("roleid", InstanceCore.getGameInfo().getRoleId());
            data.put("filekey", cosPath);
            Set<String> keys = data.keySet();
            Iterator iterator = keys.iterator();
            // Joins only the values, without keys or separators, in the map's sorted key order.
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String va = data.get(key);
                sb.append(va);
            }


            //参数
            object.put("appkey", InstanceCore.getConfig().getAppKey());
            // The JSON body repeats the signed values with the same keys and adds the sign. A
            // field that does not match the map here would break the server's check of the sign.
            object.put("scenes", "ava");
            object.put("serverid", InstanceCore.getGameInfo().getServerId());
            object.put("userid", InstanceCore.getGameInfo().getGameUid());
            object.put("roleid", InstanceCore.getGameInfo().getRoleId());
            object.put("filekey", cosPath);
            object.put("sign", md5ForUploadParams(sb.toString()));
        } catch (Exception e) {
            PlatformLog.e("拼接请求upload请求失败");
            PlatformLog.e(e);
        }
        // Uses CHECK_ACTIVATION2 rather than the CHECK_ACTIVATION used for the credential
        // requests, and sends plain JSON.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.CHECK_ACTIVATION2, url, onBusinessHttpCallBack);
        builder.setContentType("application/json");
        builder.setNoEncrptyBody(object.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * 用于upload的md5算法
     */
    private String md5ForUploadParams(String plainText) {
        // MD5 of the UTF-8 text as 32 lowercase hex digits, like stringToMD5, but any exception
        // gives an empty string instead of being thrown.
        String reStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuffer buf = new StringBuffer();
            md.update(plainText.getBytes("UTF-8"));
            byte b[] = md.digest();
            int i;
            //byte数组转16进制字符串
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Adding 256 turns a signed byte into 0–255: -1 becomes 255, "ff". Values below 16
                // get a leading "0", so 10 becomes "0a".
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            reStr = buf.toString();
        } catch (Exception e) {
        }
        return reStr;
    }


    /**
     * 上传存档
     * @param filePath 要上传的存档路径
     */
    public void UploadSaveFile(final int fileIndex,final String filePath){
        // Save upload. fileIndex 0 is the auto slot and 1 and up are manual slots; a negative
        // index fails at once. The file must exist. Then it fetches upload credentials and limits,
        // checks them, and hands off to startUploadGameSaveFile. Each failure reports through
        // callbackUploadSaveFile.
        PlatformLog.d("do uploadGameArchive()-> start"+" filePath="+filePath+",fileIndex:"+fileIndex);
        if (fileIndex<0){
            PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED,"");
            return;
        }
        final File srcF = new File(filePath);
        if (!srcF.exists()){
            PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED,"存档文件不存在");
            return;
        }
        JSONObject jsonParams = new JSONObject();
        String paramsJsonStr = "";
        try {
            // The common device fields plus operation "upload". If building them throws, the
            // request still goes out with whatever text paramsJsonStr holds.
            jsonParams = getCommonRequestBodyJsonObject();
            jsonParams.put("operation",OPERATION_UPLOAD);
            paramsJsonStr = jsonParams.toString();
        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }
        StaloneServiceRequest.GetUploadSaveFileKeyRequest(mActvity,paramsJsonStr,new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {

                //{"tmpSecretId":"xxx,"bucketName":"","tmpSecretKey":"","sessionToken":"","allowPrefix":"","startTime": 1454370376, "expiredTime": 1454371606,"region": "ap-guangzhou"}
                final String resultData = result.getData().toString();
                try {
                    // Save-file responses hold the credential keys at the top level. They are
                    // stored before the limits are checked, so a rejected upload still replaces
                    // the shared credentials.
                    JSONObject jsonData = new JSONObject(resultData);
                    mTmpSecretId = jsonData.getString("tmpSecretId");
                    mBucketName = jsonData.getString("bucketName");
                    mTmpSecretKey = jsonData.getString("tmpSecretKey");
                    mSessionToken = jsonData.getString("sessionToken");
                    mAllowPrefix = jsonData.getString("allowPrefix");
                    mStartTime = jsonData.getLong("startTime");
                    mRegion = jsonData.getString("region");
                    mExpiredTime = jsonData.getLong("expiredTime");
                    // The size limit is in bytes. A 2048-byte file against a maxFileSize of 1024
                    // fails before any upload starts.
                    long maxFileSize = jsonData.getLong("maxFileSize");//单位byte
                    long srcFSize = srcF.length();
                    if (srcFSize>maxFileSize) {
                        PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED, "文件超过限制大小");
                        return;
                    }
                    // The bound is inclusive: with maxManualSlots 3, index 3 is accepted and 4 is
                    // rejected. The auto slot 0 passes this check whenever maxManualSlots is at
                    // least 0.
                    int maxList  = jsonData.getInt("maxManualSlots");
                    if (fileIndex>maxList) {
                        PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED, "文件位置超限");
                        return;
                    }
                    //次步骤可以获取tencent的配置信息，开始上传存档
                    startUploadGameSaveFile(fileIndex,filePath,srcFSize);
                } catch (Exception e) {
                    // A missing key such as maxFileSize or maxManualSlots fails the upload.
                    PlatformLog.e(e);
                    PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED,"");
                }
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                //处理返回结果
                PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED,"");

            }
        });
        PlatformLog.d("do uploadGameArchive()-> end");
    }

    /**
     * 下载存档
     * @param fileIndex 要下载的存档对象的唯一标识
     */
    public void DownloadSaveFile(final int fileIndex){
        // Save download. Fetches the save list, finds the first entry whose slot equals fileIndex,
        // then getCosConfigToDownFile fetches download credentials and startDownLoadGameSaveFile
        // fetches the object. An empty list and a missing slot both report failure.
        PlatformLog.d("do DownloadSaveFile()-> start"+":"+fileIndex);
        //         1. 获取存档列表
        //         2. 如果有存档，选择对应的存档文件拼接存档路径进行下载
        //        4. 下载完毕回调
        JSONObject commonJsonParams = new JSONObject();
        String paramsJsonStr = "";
        try {
            // The list request sends only the common device fields.
            commonJsonParams = getCommonRequestBodyJsonObject();
            paramsJsonStr = commonJsonParams.toString();
        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }
        StaloneServiceRequest.GetSaveFileListRequest(mActvity,paramsJsonStr,new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                try {
                    // optJSONArray returns null when saveList is missing. The length call then
                    // throws, and the catch reports failure.
                    JSONObject jsonData = new JSONObject(result.getData().toString());
                    JSONArray list = jsonData.optJSONArray("saveList");
                    if (list.length()>0){
                        boolean isContain = false;
                        for (int i=0;i<list.length();i++){
                            JSONObject saveObjectJson = list.getJSONObject(i);
                            // An entry without "slot" reads as -1. cosPath is read with getString
                            // before the slot test, so an entry without it ends the whole scan in
                            // the catch, even if a later entry matches.
                            int slot = saveObjectJson.optInt("slot",-1);
                            String cosPath = saveObjectJson.getString("cosPath");
                            // Only the first matching entry is downloaded. The break stops the
                            // scan there.
                            if (fileIndex==slot){
                                isContain = true;
                                getCosConfigToDownFile(cosPath);
                                break;
                            }
                        }
                        // The list was not empty, but no entry had this slot.
                        if (!isContain){
                            //返回失败(没有找到对应的fileIndex)
                            PlatformLog.d("存档列表没有对应的存档文件:"+fileIndex);
                            PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED,"");
                        }
                    }else {
                        //返回失败(没有存档列表)
                        PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED,"没有存档列表");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    //返回失败(没有存档列表)
                    PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED,"");
                }
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                //返回失败(没有存档列表)
                PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED,"");

            }
        });
        PlatformLog.d("do DownloadSaveFile()-> end");

    }

    /**
     * 获取存档列表
     */
    public void GetSaveFileList(){
        // Returns the saveList array as JSON text through callbackGetSaveFileList. A missing
        // saveList makes list null, and toString then throws into the catch, which reports
        // failure.
        PlatformLog.d("do GetSaveFileList()-> start");

        JSONObject commonJsonParams = new JSONObject();
        String paramsJsonStr = "";
        try {
            commonJsonParams = getCommonRequestBodyJsonObject();
            paramsJsonStr = commonJsonParams.toString();
        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }
        StaloneServiceRequest.GetSaveFileListRequest(mActvity,paramsJsonStr,new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                try {
                    JSONObject jsonData = new JSONObject(result.getData().toString());
                    JSONArray list = jsonData.optJSONArray("saveList");
                    //返回存档列表信息
                    PlatformCallbackHandle.callbackGetSaveFileList(Result.SUCCESS,list.toString());
                } catch (Exception e){
                    e.printStackTrace();
                    PlatformCallbackHandle.callbackGetSaveFileList(Result.FAILED,"");
                }
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                PlatformCallbackHandle.callbackGetSaveFileList(Result.FAILED,"");
            }
        });
        PlatformLog.d("do GetSaveFileList()-> end");
    }

    /**
     * 删除存档
     * @param fileIndex 要删除的存档在存档列表中的索引
     */
    public void DeleteSaveFile(final int fileIndex){
        // Deletes one slot on the server. A negative index fails at once. The request carries
        // saveType (1 for manual, 2 for auto) and the slot number. Any success reply reports
        // success without reading the body.
        PlatformLog.d("do DeleteSaveFile()-> start");
        if (fileIndex<0){
            PlatformCallbackHandle.callbackDeleteSaveFile(Result.FAILED,"");
            return;
        }
        JSONObject jsonParams = new JSONObject();
        String paramsJsonStr = "";
        try {
            jsonParams = getCommonRequestBodyJsonObject();
            jsonParams.put("saveType",getSaveTypeValueByFileIndex(fileIndex));
            jsonParams.put("slot",fileIndex);
            paramsJsonStr = jsonParams.toString();
        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }
        StaloneServiceRequest.DeleteSaveFileRequest(mActvity,paramsJsonStr,new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PlatformCallbackHandle.callbackDeleteSaveFile(Result.SUCCESS,"");

            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                //处理返回结果
                PlatformCallbackHandle.callbackDeleteSaveFile(Result.FAILED,"");

            }
        });
        PlatformLog.d("do DeleteSaveFile()-> end");
    }

    /**
     * 根据存档索引获取存档文件的cos目录名称
     * 目录组成自动存档“auto”，手动存档“manual”
     * @param fileIndex
     * @return
     */
    private String getCosSavePathByFileIndex(int fileIndex){
        // Folder name in the object key: index 0 gives "auto", and 1 or more gives "manual". A
        // negative index would give "auto", but the upload path rejects negatives first.
        return fileIndex>=1?"manual":"auto";
    }

    /**
     * 根据存档索引获取对应的值
     * 手动存档1，自动存档2
     * @param fileIndex
     * @return
     */
    private int getSaveTypeValueByFileIndex(int fileIndex){
        // Numeric save type sent to the server: 1 for indexes from 1 up, 2 for index 0.
        return fileIndex>=1?1:2;
    }

    /**
     * 创建通用参数列表的Json对象
     * @return
     */
    private JSONObject getCommonRequestBodyJsonObject(){
        // Common device fields for every save-file request. A failure while filling them is only
        // printed, and the partly filled object is returned.
        JSONObject objectParams = new JSONObject();
        try {
            objectParams.put("bid", mPlatformConfig.getPackagename());
            objectParams.put("version", mPlatformConfig.getSdkVersionName());
            // 目前补充渠道APK修改内容检测（hashcode）
            objectParams.put("osType", "android");
            objectParams.put("osVersion", SystemUtils.getSystemVersion());
            objectParams.put("deviceModel", SystemUtils.getModel());
            objectParams.put("netType", SystemUtils.getNetworkType(mActvity));
            // The config hash code is sent as a string, next to the META-INF MD5 from FWLUtil.
            objectParams.put("hcode", Integer.toString(
                    mPlatformConfig.getHashcode()));
            objectParams.put("gcode", FWLUtil.getApkMetaInfMd5());

        } catch (Exception e){
            e.printStackTrace();
        }
        return objectParams ;
    }

    //上传存档
    private void startUploadGameSaveFile(final int fileIndex,final String filePath,final long fileSize) {
        // Uploads the save file with the credentials just stored, showing saveFileDialog. It
        // builds the key from the prefix, the slot folder, the current millis and the file name.
        // After the COS upload it reports to the server, and that reply decides the callback.
        PlatformLog.d("startUploadGameSaveFile...");
        showLoadingDialog();
        myCredentialProvider = new MySessionCredentialProvider();
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(mRegion)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();
        cosXmlService = new CosXmlService(mActvity, serviceConfig, myCredentialProvider);
        // Forces the simple-upload path of TransferManager for save files, unlike the share and
        // avatar uploads, which use the default config.
        TransferConfig transferConfig = new TransferConfig.Builder().setForceSimpleUpload(true).build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = mBucketName; //存储桶
        // Takes the text after the last "/": "/sdcard/a/slot1.sav" gives "slot1.sav". With no "/",
        // lastIndexOf gives -1, +1 is 0, and the whole path is used.
        final String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
        String currentTime = System.currentTimeMillis()+"";
        // The timestamp folder keeps uploads of the same file name apart. For 12345 ms this gives
        // "12345/slot1.sav", the part the server is told about.
        final String zlongFileName = currentTime+"/"+fileName;
        String cosSavePath = getCosSavePathByFileIndex(fileIndex);
        // Full object key, for example prefix "saves/", index 2 and the name above give
        // "saves/manual/12345/slot1.sav".
        final String cosPath = mAllowPrefix + cosSavePath+"/"+zlongFileName; //对象在存储桶中的位置标识符，即称对象键
        String srcPath = filePath; //本地文件的路径
        String uploadId = null; //不续传，赋值 null
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cosxmlResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                PlatformLog.d("startUploadGameSaveFile setCosXmlResultListener onSuccess():");

                //第二步：将上传结果通知服务器
                String accessUrl = cosxmlResult.accessUrl;
                // Only zlongFileName (timestamp/name) goes to the server, without the prefix or
                // slot folder. The loading dialog stays open until that request finishes.
                updateCosXmlResultToServer(zlongFileName,fileIndex,fileSize);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                //处理返回结果
                PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED,"");

                closeLoadingDialog();
                if (clientException != null) {
                    PlatformLog.e("startUploadGameSaveFile onFail:" + clientException.toString());
                    clientException.printStackTrace();
                } else {
                    PlatformLog.e("startUploadGameSaveFile onFail2:" + serviceException.getMessage());
                    serviceException.printStackTrace();
                }
            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    /**
     * 上传存档结果至SDK服务器
     * @param zlongFileName
     * @param fileIndex
     * @param fileSize 文件大小（单位byte）
     */
    private void updateCosXmlResultToServer(String zlongFileName, final int fileIndex,long fileSize) {

        // Records the finished upload on the server: file name, save type, empty description, slot
        // and size in bytes, next to the common device fields.
        JSONObject commonJsonParams = new JSONObject();
        String paramsJsonStr = "";
        try {
            commonJsonParams = getCommonRequestBodyJsonObject();
            commonJsonParams.put("fileName",zlongFileName);
            commonJsonParams.put("saveType",getSaveTypeValueByFileIndex(fileIndex));
            commonJsonParams.put("description","");
            commonJsonParams.put("slot",fileIndex);
            commonJsonParams.put("fileSize",fileSize);

            paramsJsonStr = commonJsonParams.toString();
        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }
        StaloneServiceRequest.UploadSaveFileResultToServerRequest(mActvity,paramsJsonStr,new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                // The dialog opened in startUploadGameSaveFile closes only here or in onFailed,
                // once the server has answered.
                closeLoadingDialog();
                PlatformCallbackHandle.callbackUploadSaveFile(Result.SUCCESS, "");
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                closeLoadingDialog();
                //处理返回结果
                PlatformCallbackHandle.callbackUploadSaveFile(Result.FAILED, "");

            }
        });
    }

    /**
     * 通过存档文件详情cospath获取配置信息来下载文件
     */
    private void getCosConfigToDownFile(final String cosPath1) {

        // Fetches download credentials with operation "download", stores them in the shared static
        // fields, then downloads cosPath1, the key taken from the save list.
        PlatformLog.d("getCosConfigToDownFile下载存档文件:");
        JSONObject commonJsonParams = new JSONObject();
        String paramsJsonStr = "";
        try {
            commonJsonParams = getCommonRequestBodyJsonObject();
            commonJsonParams.put("operation",OPERATION_DOWNLOAD);
            paramsJsonStr = commonJsonParams.toString();
        } catch (Exception e) {
            PlatformLog.e("拼接请求腾讯请求失败");
            PlatformLog.e(e);
        }
        StaloneServiceRequest.GetDownSaveFileKeyRequest(mActvity,paramsJsonStr,new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PlatformLog.d("请求tencent上传存档信息成功");
                try {
                    // Same top-level keys as the upload credentials, without the limits. A missing
                    // key reports a failed download.
                    JSONObject jsonData = new JSONObject(result.getData().toString());
                    mTmpSecretId = jsonData.getString("tmpSecretId");
                    mBucketName = jsonData.getString("bucketName");
                    mTmpSecretKey = jsonData.getString("tmpSecretKey");
                    mSessionToken = jsonData.getString("sessionToken");
                    mAllowPrefix = jsonData.getString("allowPrefix");
                    mStartTime = jsonData.getLong("startTime");
                    mRegion = jsonData.getString("region");
                    mExpiredTime = jsonData.getLong("expiredTime");
                    //次步骤可以获取tencent的配置信息，开始下载存档
                    startDownLoadGameSaveFile(cosPath1);
                } catch (Exception e) {
                    PlatformLog.d("请求tencent 存档 error---" + e.getMessage());
                    PlatformLog.e(e);
                    //处理返回结果

                    PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED,"");
                }
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                //处理返回结果
                PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED,"");

            }
        });
    }

    /**
     * 下载存档文件
     * @param cosPath1
     */
    private void startDownLoadGameSaveFile(final String cosPath1) {
        // Downloads the object at cosPath1 into app-private storage with the stored credentials,
        // showing saveFileDialog. The callback gives the local file path on success.
        PlatformLog.d("startDownLoadGameSaveFile------");
        showLoadingDialog();
        myCredentialProvider = new MySessionCredentialProvider();
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(mRegion)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();
        cosXmlService = new CosXmlService(mActvity, serviceConfig, myCredentialProvider);

        String bucket = mBucketName; //存储桶
        String cosPath = cosPath1; //对象在存储桶中的位置，即对象键
        // Starts with getFilesDir and switches to its "pd" subfolder when that folder exists or
        // can be created. If mkdirs fails, the file lands directly in getFilesDir.
        mDownLoadSaveFileFolderPath = mActvity.getFilesDir().toString(); //本地文件夹
        File savePathFileDir = new File(mActvity.getFilesDir(), "pd");
        if (!savePathFileDir.exists()) {
            boolean isCreated = savePathFileDir.mkdirs();
            if (isCreated) {
                //本地文件夹
                mDownLoadSaveFileFolderPath = savePathFileDir.getPath();
            }
        } else {
            //本地文件夹
            mDownLoadSaveFileFolderPath = savePathFileDir.getPath();
        }
        PlatformLog.d("mDownLoadSaveFileFolderPath:" + mDownLoadSaveFileFolderPath);
        // The local name is the last key segment: "saves/manual/12345/slot1.sav" saves as
        // "slot1.sav". Slots whose files share a name therefore write to the same local file.
        final String savedFileName = cosPath.substring(cosPath.lastIndexOf("/")+1); //保存到本地的文件名
        // GetObjectRequest takes the bucket, the key, the local folder and the file name.
        // getObjectAsync reports the result to the listener below.
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, cosPath, mDownLoadSaveFileFolderPath, savedFileName);
        //设置下载进度回调
        getObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

            }
        });
        //设置下载结果回调
        cosXmlService.getObjectAsync(getObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult result) {
                // Success is reported only if the file is found at the folder and name chosen
                // above, and the callback gets that path.
                closeLoadingDialog();
                GetObjectResult getObjectResult = (GetObjectResult) result;
                File downFile = new File(mDownLoadSaveFileFolderPath,savedFileName);
                if (downFile.exists()){
                    PlatformCallbackHandle.callbackDownloadSaveFile(Result.SUCCESS, downFile.getPath());
                }else {
                    //返回失败
                    PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED, "");
                }
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                //返回失败
                PlatformCallbackHandle.callbackDownloadSaveFile(Result.FAILED,"");

                if (clientException != null) {
                    PlatformLog.d("clientException:" + clientException.getMessage());
                    clientException.printStackTrace();
                } else {
                    // 服务端返回异常信息打印
                    PlatformLog.d("serviceException:" + serviceException.getMessage());
                    serviceException.printStackTrace();
                }
                closeLoadingDialog();
            }
        });
    }

    /**
     * 显示loading
     */
    private void showLoadingDialog() {
        // Creates a new saveFileDialog on the UI thread, replacing any earlier one. Nothing is
        // shown before init sets mActvity.
        if (mActvity != null) {
            mActvity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveFileDialog = new ProgressDialog(mActvity);
                    saveFileDialog.setCancelable(true);
                    saveFileDialog.setCanceledOnTouchOutside(false);
                    saveFileDialog.show();
                }
            });
        }
    }

    /**
     * 关闭loading
     */
    private void closeLoadingDialog() {
        // Cancels saveFileDialog only when it exists and is still showing, so extra calls from
        // several callbacks do nothing.
        if (saveFileDialog != null && saveFileDialog.isShowing()) {
            saveFileDialog.cancel();
        }
    }

}
