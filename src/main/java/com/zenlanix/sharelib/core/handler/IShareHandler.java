/*
 * Contract for a share channel, extending IActivityLifecycleMirror. It covers starting with a
 * listener, sharing content, reporting its type string and context, and releasing held references.
 */
package com.zenlanix.sharelib.core.handler;

import android.content.Context;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.listener.SocialListener;
import com.zenlanix.sharelib.core.param.BaseShareContent;

public interface IShareHandler extends IActivityLifecycleMirror {

	public void start(SocialListener listener) throws ShareException;
	
	public String getShareType();
	
	public void share(BaseShareContent paramsContent,SocialListener listener)throws ShareException;

	public Context getContext();
	
	public void release();
	
}
