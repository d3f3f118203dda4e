/*
 * No-op base for the business side's own handlers. It passes a null activity and config to the
 * base, so context, config and imageHelper start null. Every share method and check is empty, and
 * subclasses still supply getShareType.
 */
package com.zenlanix.sharelib.core.handler;

import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

/**
 * 业务方自有的Handler
 *
 */
public abstract class BusinessShareHandler extends BaseShareHandler {

	/**
	 * A context can be supplied later through setContext or updateActivity.
	 */
	protected BusinessShareHandler(){
		super(null,null);
	}

	@Override
	public void shareText(ShareContentText shareParam) throws ShareException {}

	@Override
	public void shareImage(ShareContentImage shareParam) throws ShareException {}

	@Override
	public void shareWebPage(ShareContentWebPage shareParam) throws ShareException {}

	@Override
	public void onStart() {}
	
	@Override
	public void checkConfig() throws ShareConfigException {}

	@Override
	public void checkAvailable() throws ShareException {}
}
