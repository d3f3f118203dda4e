/*
 * Static entry points that forward to SocialClient. init hands the ShareConfig to
 * SocialClient.setConfig. authorize and share fetch the SocialClient instance for the given
 * activity and pass it the type, content and listener unchanged.
 */
package com.zenlanix.sharelib.core;

import android.app.Activity;

import unnamed.ShareListenerAdapter;
import unnamed.ShareListenerAdapter2;
import com.zenlanix.sharelib.core.param.BaseShareContent;

/**
 * 第三方社交工具类
 *
 */
public class SocialManager {

	/**
	 * @param activity 启动第三方分享的Activity实例
	 */
	public static void authorize(Activity activity, String type, ShareListenerAdapter2 listener){
		SocialClient.getInstance(activity).authorize(activity,type,listener);
	}
	
	/**
	 * @param config 分享配置
	 */
	public static void init(ShareConfig config) {
		SocialClient.setConfig(config);
	}
	
	/**
	 * @param activity 启动第三方分享的Activity实例
	 * @param content 分享内容
	 */
	public static void share(Activity activity, String type,BaseShareContent content, ShareListenerAdapter listener){
		SocialClient.getInstance(activity).share(activity,type,content,listener);
	}
}
