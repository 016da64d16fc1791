/*
 * Receives WeChat's reply to the login request: onCreate builds and registers its own API handle,
 * then handleIntent passes the launching intent to this object as handler, which leads to onResp.
 * onResp forwards an authorization result to Unity's WechatNode and then closes the activity.
 */
package com.WelsaLix.LoveHouse.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.WelsaLix.LoveHouse.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    IWXAPI api = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(api == null) {
            api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        }
        api.registerApp(Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests are ignored.
     */
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp resp)
    {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
        {
            //成功状态码是0
            if (resp.errCode == BaseResp.ErrCode.ERR_OK)
            {
                //取出返回的code
                UnityPlayer.UnitySendMessage("WechatNode", "ReceiveAuthorizeMsg", ((SendAuth.Resp)resp).code);
            }
            else
            //失败错误码
            {
                // The numeric error code goes out as a decimal string, since UnitySendMessage
                // takes only strings.
                UnityPlayer.UnitySendMessage("WechatNode", "ReceiveAuthorizeErrMsg", resp.errCode+"");
            }
        }
        // Runs for every response type, auth or not, so this screen closes after any reply.
        finish();
    }
}
