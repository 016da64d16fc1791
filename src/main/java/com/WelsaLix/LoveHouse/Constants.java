/*
 * Holds the WeChat app ID passed to createWXAPI and registerApp.
 */
package com.WelsaLix.LoveHouse;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";   //微信登录部分
}
