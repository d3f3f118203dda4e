/*
 * Declares the WeChat callback activity, inheriting all behaviour from PayCallbackActivity.
 */
package com.ixterio.paylib.wechat

import com.ixterio.paylib.base.PayCallbackActivity

class WxCallbackActivity: PayCallbackActivity()
