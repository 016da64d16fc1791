/*
 * Adds WeChat login to the Unity player activity: onCreate creates and registers the API handle,
 * and Login sends an authorization request through it, logging each step to Unity's WechatNode via
 * DebugLog. Login relies on onCreate having already set api.
 */
package com.WelsaLix.LoveHouse;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity{
    IWXAPI api = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //申请微信登录
        super.onCreate(savedInstanceState);
        UnityPlayer.UnitySendMessage("WechatNode", "DebugLog", "Wechat: api初始化");
        if(api == null) {
            api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        }
        UnityPlayer.UnitySendMessage("WechatNode", "DebugLog", "Wechat: 注册");
        api.registerApp(Constants.APP_ID);
    }
    public void Login(){
        UnityPlayer.UnitySendMessage("WechatNode", "DebugLog", "Wechat: 登录授权");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "love_house";
        // The reply comes back through WXEntryActivity.onResp, not here.
        api.sendReq(req);
    }
}
