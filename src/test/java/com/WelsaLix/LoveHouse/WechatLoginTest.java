/*
 * Robolectric tests of the WeChat login round trip through the WeChat SDK. startAndLogin installs
 * a fake WeChat package, calls Login on MainActivity and reads the auth request back from the
 * intent the SDK starts. answerReachesGame sends replies the way WeChat would, through
 * WXEntryActivity, and checks what the Unity stub logs.
 */
package com.WelsaLix.LoveHouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.WelsaLix.LoveHouse.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAndLogin() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Signs the fake package with the signature constant stored inside the SDK, read by
        // reflection, so the SDK accepts the package as WeChat.
        wechat.signatures = new Signature[] {new Signature(ReflectionHelpers.<String>getStaticField(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        assertEquals(".MainActivity", app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getShortClassName());
        Robolectric.buildActivity(MainActivity.class).setup().get().Login();
        // Exactly one broadcast must have gone out by the time Login returns.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        // Rebuilds the request from the extras of the activity intent that the SDK launched toward
        // WeChat.
        SendAuth.Req req = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("love_house", req.state);
    }

    void assertAnswer(BaseResp resp, String message) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // Cleared so that get(0) below is the first message logged while WXEntryActivity is
        // created.
        ShadowLog.clear();
        // The intent that MMessageActV2 starts opens WXEntryActivity, which must finish itself
        // after handling the reply.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get().isFinishing());
        assertEquals(message, ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void answerReachesGame() {
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "code";
        assertAnswer(granted, "WechatNode.ReceiveAuthorizeMsg: code");
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // ERR_AUTH_DENIED reaches the game as its number, -4, after the error method name.
        assertAnswer(denied, "WechatNode.ReceiveAuthorizeErrMsg: -4");
    }
}
