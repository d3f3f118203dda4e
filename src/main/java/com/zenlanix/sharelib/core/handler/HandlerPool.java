/*
 * Creates share handlers from a type string and keeps the most recent one for each slot in a
 * static map. obtain builds a new handler on every call and overwrites whatever the slot held. get
 * and remove use the same slot mapping, so "weixin_moment" and "weixin" resolve to one entry.
 * removeByContext drops the entries whose handler belongs to a given context. The forum handler is
 * built by reflection.
 */
package com.zenlanix.sharelib.core.handler;

import android.app.Activity;
import android.content.Context;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.handler.generic.CopyHandler;
import com.zenlanix.sharelib.core.handler.generic.OtherHandler;
import com.zenlanix.sharelib.core.handler.generic.SMSShareHandler;
import com.zenlanix.sharelib.core.handler.qq.QQChatShareHandler;
import com.zenlanix.sharelib.core.handler.qq.QZoneShareHandler;
import com.zenlanix.sharelib.core.handler.sina.SinaShareHandler;
import com.zenlanix.sharelib.core.handler.weixin.WXChatShareHandler;
import com.zenlanix.sharelib.core.handler.weixin.WXMomentShareHandler;
import com.zenlanix.sharelib.core.handler.xhs.XHSShareHandler;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 分享Handler对象池
 *
 */
public class HandlerPool {

	/**
	 * Keyed by slot(type). A value may be null when obtain was given an unknown type or the forum
	 * class failed to load.
	 */
	public static final Map<String, IShareHandler> handlers = new HashMap<String, IShareHandler>();
	
	public static IShareHandler obtain(Activity activity,String type, ShareConfig config) {
		IShareHandler handler = null;
		// A switch on a String throws NullPointerException for a null type.
		switch (type) {
		case "qq":
			handler = new QQChatShareHandler(activity,config);
			break;
		case "qzone":
			handler = new QZoneShareHandler(activity,config);
			break;
		case "weixin":
			handler = new WXChatShareHandler(activity,config);
			break;
		case "weixin_moment":
			handler = new WXMomentShareHandler(activity,config);
			break;
		case "sina_weibo":
			handler = new SinaShareHandler(activity,config);
			break;
		case "sms":
			handler = new SMSShareHandler(activity,config);
			break;
        case "copy_link":
            handler = new CopyHandler(activity,config);
            break;
        case "other":
            handler = new OtherHandler(activity,config);
            break;
		case "ssj_bbs":
			// Returns null when the forum class cannot be created, and that null is still stored.
			handler = createForumHandler(activity,config);
			break;
        case "xiaohongshu":
            handler = new XHSShareHandler(activity,config);
            break;
		}
		// A moment handler replaces any chat handler, and the reverse, because both use the
		// "weixin" key.
		// An unknown type still stores and returns null under that key.
		handlers.put(slot(type), handler);
		return handler;
	}
	
	/**
	 * 创建论坛的AppHandler
	 */
	public static IShareHandler createForumHandler(Activity activity,ShareConfig config){
		try {
			// The class is resolved by name at run time. Any failure returns null: a missing
			// class, no (Activity, ShareConfig) constructor, or a throwing constructor.
			Class<?> clazz = Class.forName("com.beltezo.biz.share.ForumShareHandler");
			Constructor<?> constructor = clazz.getConstructor(Activity.class,ShareConfig.class);
			Object o = constructor.newInstance(activity,config);
			return (IShareHandler) o;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static IShareHandler get(String type) {
		// Null for a type never obtained, already removed, or unknown.
		return handlers.get(slot(type));
	}

	/** "weixin_moment" shares the "weixin" slot. */
	private static String slot(String type) {
		return "weixin_moment".equals(type) ? "weixin" : type;
	}
	
	/**
	 * A "weixin_moment" type is mapped to "weixin" here, as in get and obtain.
	 */
	public static void remove(String type) {
		handlers.remove(slot(type));
	}
	
	/**
	 * 移除属于指定上下文Context的Handler
	 */
	public static void removeByContext(Context context) {
		// Removing through the iterator avoids the ConcurrentModificationException that calling
		// handlers.remove inside this loop would raise.
		Iterator<String> iterator = handlers.keySet().iterator();
		while (iterator.hasNext()) {
			IShareHandler handler = handlers.get(iterator.next());
			// Contexts are compared by identity, so only handlers bound to this exact instance are
			// dropped.
			if (handler != null && handler.getContext() == context) {
				iterator.remove();
			}
		}
	}
}
