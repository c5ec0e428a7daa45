/*
 * Opens a WeChat mini program through the WeChat open SDK, using the app id from string resources.
 * If WeChat is not installed, it shows a toast naming the column and sends nothing.
 */
package com.galvovex.xijiang.miniprogram;

import android.content.Context;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgramManager {

    private final Context context;
    private final IWXAPI api;

    private WxMiniProgramManager(Context context) {
        this.context = context;
        // The API object is bound to the app id read from resources, on whatever context the
        // caller passes; getInstance always passes the application context.
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id));
    }

    /** The SDK's API object is light: one is made for each call, on the application context. */
    public static WxMiniProgramManager getInstance(Context context) {
        return new WxMiniProgramManager(context.getApplicationContext());
    }

    public void openMiniProgram(String columnName, String wxUserName, String wxPath) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, context.getString(R.string.wx_not_installed, columnName));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxUserName;
        req.path = wxPath;
        // Always targets the released build of the mini program, never a test or preview build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
