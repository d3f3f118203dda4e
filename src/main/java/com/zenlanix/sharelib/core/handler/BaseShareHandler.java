/*
 * Base for the share channels, holding shared state: content, listener, context, image helper and
 * config. start runs checkConfig and then checkAvailable, and only then stores the listener and
 * calls onStart. share runs setup and then dispatch. setup rejects null content, stores the
 * content and listener, rechecks the config and prepares images. dispatch checks availability
 * again and routes by content subclass to the abstract share methods. Image-helper progress
 * reaches the listener through a posted task, and release drops the listener and context.
 */
package com.zenlanix.sharelib.core.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareContentInvalidException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.helper.ShareImageHelper;
import com.zenlanix.sharelib.core.listener.SocialListener;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.utils.ThreadManager;

/**
 * 图文分享渠道的基类
 *
 */
public abstract class BaseShareHandler implements IShareHandler {

	public BaseShareContent content;
	
	public SocialListener listener;
	
	public Context context;
	
	public ShareImageHelper imageHelper;
	
	public ShareConfig config;
	
	public BaseShareHandler(Activity activity,ShareConfig config){
		this.context = activity;
        // With a null config, both config and imageHelper stay null.
        if(config != null) {
            this.config = config;
		    // The callback field's initializer runs before this constructor body, so callback is
		    // already set when passed here.
		    this.imageHelper = new ShareImageHelper(activity,config,callback);
        }
	}
	
	/**
	 * Only progress is forwarded; completion is ignored at this level.
	 */
	public ShareImageHelper.Callback callback = new ShareImageHelper.Callback(){

		@Override
		public void onComplete() {
        }

		@Override
		public void onProgress(int resId) {
			sendProgress(resId);
		}
	};
	
	@Override
	public void start(SocialListener listener) throws ShareException {
		checkConfig();
		checkAvailable();
		// The listener is stored only after both checks pass, so a failing check leaves the
		// previous listener in place.
		this.listener = listener;
		onStart();
	}
	
	@Override
	public void share(BaseShareContent content, SocialListener listener) throws ShareException {
        setup(content,listener);
		dispatch(content);
	}
	
	public void validateContent(BaseShareContent shareContent) throws ShareContentInvalidException {
		// TextUtils.isEmpty treats both null and "" as empty, so either throws.
		if (TextUtils.isEmpty(shareContent.getContent())) {
			throw new ShareContentInvalidException("share content is null");
		}
	}
	
	/**
	 * 根据分享内容的类型分发到对应的分享方法
	 */
	public void dispatch(BaseShareContent param) throws ShareException {
		checkAvailable();
		// Content that is none of the three subclasses falls through, and nothing is shared.
		if (param instanceof ShareContentText) {
			shareText((ShareContentText) param);
		} else if (param instanceof ShareContentImage) {
			shareImage((ShareContentImage) param);
		} else if (param instanceof ShareContentWebPage) {
			shareWebPage((ShareContentWebPage) param);
		}
	}
	
	@Override
	public Context getContext(){
		return context;
	}
	
	public SocialListener getListener(){
		return listener;
	}
	
	/**
	 * The intent is ignored; only the context is replaced.
	 */
	public void updateActivity(Activity activity, Intent intent) {
		this.context = activity;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * 执行分享操作
	 */
	public abstract void shareText(ShareContentText shareParam) throws ShareException;
	
	/**
	 * 执行分享操作
	 */
	public abstract void shareImage(ShareContentImage shareParam) throws ShareException;
	
	/**
	 * 执行分享操作
	 */
	public abstract void shareWebPage(ShareContentWebPage shareParam) throws ShareException;
	
	/**
	 * 进行分享操作前的初始化
	 */
	public abstract void onStart();
	
	/**
	 * 校验分享操作前的配置
	 */
	public abstract void checkConfig() throws ShareConfigException;
	
	/**
	 * 校验环境可用性
	 */
	public abstract void checkAvailable() throws ShareException;
	
	/**
	 * 回调进度
	 */
	public final void sendProgress(int resid){
		// Without a context the resource string cannot be looked up, so the progress update is
		// dropped.
		if(getContext() == null) return;
		final String message = getContext().getString(resid);
		if(getListener() != null) {
			ThreadManager.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// The listener is read again inside the posted task, because release may have
					// cleared it before the task runs.
					SocialListener current = getListener();
					if (current != null) {
						current.onProgress(getShareType(), message);
					}
				}
			});
		}
	}

	public void setup(BaseShareContent content , SocialListener listener) throws ShareException {
		if(content == null) {
			throw new ShareContentInvalidException("ShareContent can't be null");
		}
		this.content = content;
		this.listener = listener;
		// checkConfig runs after content and listener are stored, so a config failure still leaves
		// them set on this handler.
		checkConfig();
		imageHelper.prepare(content);
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void release() {
		this.listener = null;
		this.context = null;
	}
}
