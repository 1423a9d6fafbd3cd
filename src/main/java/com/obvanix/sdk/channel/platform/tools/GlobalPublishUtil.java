/*
 * Picks a lowercase area keyword, preferring the PD_DOMAIN_AREA channel parameter and otherwise
 * mapping the SDK language of the activity given to init. Empty or unmatched languages fall back
 * to "us".
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;

public class GlobalPublishUtil {
    private static final GlobalPublishUtil ourInstance = new GlobalPublishUtil();

    private Activity mActivity;
    public static GlobalPublishUtil getInstance() {
        return ourInstance;
    }

    private GlobalPublishUtil() {
    }

    public void init(Activity mOther){
        mActivity = mOther;
    }

    public String getLangueArea(){
        //注意，目前返回的是域名的关键字
        String domain_area = "us";
        String strDomianArea = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        // A configured value wins even if it is none of the mapped keywords; it is only
        // lowercased.
        if(!TextUtils.isEmpty(strDomianArea)&&strDomianArea.length()>0){
            domain_area = strDomianArea;
            PlatformLog.d("getLangueArea PD_DOMAIN_AREA:"+ domain_area);
        }else{
            // init must have stored the activity first, because LangueManager reads the language
            // from it.
            String domain = langConvertDomainArea(LangueManager.getSDKLangue(mActivity));
            PlatformLog.d("getLangueArea from sp convert:"+ domain);
            domain_area = domain;
        }
        return domain_area.toLowerCase();
    }

    private String langConvertDomainArea(String lang){
        //lang与area关键字对应表，忽略大小写
        String area = "us";
        if(!TextUtils.isEmpty(lang)){
            // Comparisons ignore case; for example "ZH-Hant" gives "tw", and "en" falls through to
            // "us".
            if(lang.equalsIgnoreCase("in")||lang.equalsIgnoreCase("id")||
                    lang.equalsIgnoreCase("th")||lang.equalsIgnoreCase("vi")){
                area = "as";
            }else if(lang.equalsIgnoreCase("zh-hans")){
                area = "as";
            }else if(lang.equalsIgnoreCase("zh-hant")){
                area = "tw";
            }else if(lang.equalsIgnoreCase("ko")){
                area = "kr";
            }else if(lang.equalsIgnoreCase("ja")){
                area = "jp";
            }
        }
        return area;
    }
}
