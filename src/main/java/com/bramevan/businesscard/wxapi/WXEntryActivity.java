/*
 * Adds nothing to WeChatActivity; it only gives it this package and name.
 */
package com.bramevan.businesscard.wxapi;

import com.zt.baseapp.thirdpart.manager.WeChatActivity;

public class WXEntryActivity extends WeChatActivity{
}
