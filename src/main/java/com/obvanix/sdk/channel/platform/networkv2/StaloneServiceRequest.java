/*
 * Builds requests for billing user IDs, virtual-currency consumption, purchase records, cloud-save
 * tokens, lists, reports and deletion, and game ban status, and hands each one to the inherited
 * PDDoPostEncrypt. Every method posts to the same "/sdk/service" path resolved by UrlParser, so
 * the server can tell the operations apart only by the short function code string each one passes.
 * Some methods forward caller-built JSON params unchanged. Three others build the JSON here from
 * InstanceCore config, game info and SystemUtils device data, so InstanceCore must be set up
 * before they are called.
 */
package com.obvanix.sdk.channel.platform.networkv2;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import org.json.JSONObject;

public class StaloneServiceRequest extends HttpRequestBase{

    /**
     * 发送计费用户ID请求
     * String params  请求参数JSON
     * AVF
     */
    public static void LoginBillingUserIdRequest(final Activity activity,String params,OnRequestListener<HttpMoudleBase> listenter){
        // Caller-supplied params go out as given; this method adds no device or config fields.
        String strFunName = "AVF";
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }



    /**
     * 消耗虚拟币
     * 参数定义:
     * String   strOrderId     商品id
     * int  iCount         消耗数量
     * GCS
     */
    public static void ConsumePurchaseRequest(final Activity activity,String strOrderId,int iCount,OnRequestListener<HttpMoudleBase> listenter){
        // Holds the same device and config fields as the purchase-record and game-state payloads,
        // plus userId and consumeCount; strOrderId is sent under the key goodsId.
        JSONObject j = new JSONObject();
        // Stays empty if any step below throws, e.g. when getGameInfo or a config call fails; the
        // catch only prints the trace, so the request is still sent with an empty params string.
        String params = "";
        String strFunName = "GCS";
        try {
            PlatformConfig platformCfg = InstanceCore.getConfig();
            j.put("bid",platformCfg.getPackagename());
            j.put("version",platformCfg.getSdkVersionName());
            // osType is fixed to "android" in every payload built in this class.
            j.put("osType","android");
            j.put("osVersion", SystemUtils.getSystemVersion());
            j.put("deviceModel",SystemUtils.getModel());
            j.put("netType",SystemUtils.getNetworkType(activity));
            // hcode is sent as a decimal string (a hash of 1234 becomes "1234"), while
            // consumeCount below stays a JSON number.
            j.put("hcode",Integer.toString(platformCfg.getHashcode()));
            j.put("gcode",FWLUtil.getApkMetaInfMd5());
            j.put("goodsId",strOrderId);
            j.put("userId",InstanceCore.getGameInfo().getGameUid());
            j.put("consumeCount",iCount);
            params = j.toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Resolved after the try, so the request goes out even when building params failed.
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }


    /**
     * 用户购买记录请求
     * GPR
     */
    public static void GetPurchaseRecordRequest(final Activity activity,OnRequestListener<HttpMoudleBase> listenter){
        JSONObject j = new JSONObject();
        // Empty if building fails, as in ConsumePurchaseRequest; the post below still runs.
        String params = "";
        String strFunName = "GPR";
        try {
            PlatformConfig platformCfg = InstanceCore.getConfig();
            j.put("userId",InstanceCore.getGameInfo().getGameUid());
            j.put("bid",platformCfg.getPackagename());
            j.put("version",platformCfg.getSdkVersionName());
            j.put("osType","android");
            j.put("osVersion", SystemUtils.getSystemVersion());
            j.put("deviceModel",SystemUtils.getModel());
            j.put("netType",SystemUtils.getNetworkType(activity));
            j.put("hcode",Integer.toString(platformCfg.getHashcode()));
            j.put("gcode",FWLUtil.getApkMetaInfMd5());
            params = j.toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }


    /**
     * 获取上传云存档token
     * GSVT
     */
    public static void GetUploadSaveFileKeyRequest(final Activity activity, String params,
                OnRequestListener<HttpMoudleBase> listenter){
        // Shares the code GSVT and the URL with GetDownSaveFileKeyRequest, so only the caller's
        // params can separate an upload-token request from a download-token one.
        String strFunName = "GSVT";
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }

    /**
     * 云存档上传报告给游戏服
     * GSVO
     */
    public static void UploadSaveFileResultToServerRequest(final Activity activity,String params,
                OnRequestListener<HttpMoudleBase> listenter){
        // Function code GSVO; the params are built by the caller and sent unchanged.
        String strFunName = "GSVO";
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }

    /**
     * 获取云存档列表
     * GSVL
     */
    public static void GetSaveFileListRequest(final Activity activity,String params,
                OnRequestListener<HttpMoudleBase> listenter){
        String strFunName = "GSVL";
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }

    /**
     * 获取下载云存档token
     * GSVT
     */
    public static void GetDownSaveFileKeyRequest(final Activity activity,String params,
                OnRequestListener<HttpMoudleBase> listenter){
        // Same function code and URL as GetUploadSaveFileKeyRequest; only the params differ.
        String strFunName = "GSVT";
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }

    /**
     * 删除云存档
     * GSVD
     */
    public static void DeleteSaveFileRequest(final Activity activity,String params,
                OnRequestListener<HttpMoudleBase> listenter){
        String strFunName = "GSVD";
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }

    /**
     * 获取游戏禁用/封号状态
     * DVC
     */
    public static void CheckGameStateRequest(final Activity activity,OnRequestListener<HttpMoudleBase> listenter){
        // Builds the same nine-field payload as GetPurchaseRecordRequest (userId, package, SDK
        // version, OS type and version, device, network, hcode, gcode) and differs only in the
        // function code DVC.
        JSONObject j = new JSONObject();
        String params = "";
        String strFunName = "DVC";
        try {
            PlatformConfig platformCfg = InstanceCore.getConfig();
            j.put("userId",InstanceCore.getGameInfo().getGameUid());
            j.put("bid",platformCfg.getPackagename());
            j.put("version",platformCfg.getSdkVersionName());
            j.put("osType","android");
            j.put("osVersion", SystemUtils.getSystemVersion());
            j.put("deviceModel",SystemUtils.getModel());
            j.put("netType",SystemUtils.getNetworkType(activity));
            j.put("hcode",Integer.toString(platformCfg.getHashcode()));
            j.put("gcode",FWLUtil.getApkMetaInfMd5());
            params = j.toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        String serverUrl = UrlParser.getInstance().getUnionSdkServiceHost("/sdk/service");
        PDDoPostEncrypt(activity, serverUrl, params, strFunName, listenter);
    }

}
