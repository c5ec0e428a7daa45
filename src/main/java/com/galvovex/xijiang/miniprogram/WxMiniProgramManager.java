package com.galvovex.xijiang.miniprogram;

import android.content.Context;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program through the WeChat open SDK; without the WeChat app it says so.
 */
public class WxMiniProgramManager {

    private final Context context;
    private final IWXAPI api;

    private WxMiniProgramManager(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id));
    }

    /** The SDK's API object is light: one is made for each call, on the application context. */
    public static WxMiniProgramManager getInstance(Context context) {
        return new WxMiniProgramManager(context.getApplicationContext());
    }

    /** Opens the release version of the mini program wxUserName at wxPath (of the column columnName). */
    public void openMiniProgram(String columnName, String wxUserName, String wxPath) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, context.getString(R.string.wx_not_installed, columnName));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxUserName;
        req.path = wxPath;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
