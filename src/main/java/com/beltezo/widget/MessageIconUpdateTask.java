package com.beltezo.widget;

import com.beltezo.base.task.SimpleAsyncTask;

import java.lang.ref.WeakReference;

import unnamed.WidgetManager;

/**
 * {@link MessageIconView} 更新异步任务
 * <p>
 * 
 */
public class MessageIconUpdateTask extends SimpleAsyncTask {

	/**
	 * 是否启用动画显示显示消息提醒
	 */
	public boolean animated;

	/**
	 * 弱引用
	 */
	public WeakReference<MessageIconView> viewRef;

	/**
	 * @param animated
	 *            是否执行动画
	 * @param msgIconView
	 *            消息图标View
	 */
	public MessageIconUpdateTask(boolean animated, MessageIconView msgIconView) {
		this.animated = animated;
		// A weak reference, so a pending task does not keep the view alive.
		viewRef = new WeakReference<MessageIconView>(msgIconView);
	}

	/**
	 * Task Serial 唯一值
	 */
	@Override
	public String getSerialKey() {
		MessageIconView messageIconView = viewRef.get();
		if (messageIconView == null) {
			return super.getSerialKey();
		} else if (animated) {
			// The key differs per view and per animated flag. Once the view is collected, the base
			// key is used.
			return super.getSerialKey() + messageIconView.toString() + "_anim";
		} else {
			return super.getSerialKey() + messageIconView.toString();
		}
	}

	@Override
	public void doWork() {
		if (!isCancelled() && viewRef.get() != null) {
			WidgetManager.getInstance().updateUnReadMessage();
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// The view may have been collected meanwhile; then nothing is updated.
		MessageIconView messageIconView = viewRef.get();
		if (messageIconView != null) {
			messageIconView.updateRemindVisibility(animated);
		}
	}
}
