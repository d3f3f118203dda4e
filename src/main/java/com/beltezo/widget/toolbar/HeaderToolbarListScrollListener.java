/*
 * Moves the header background image and its overlay view vertically in step with a list's
 * scrolling. The shift is how far the first visible child's top has moved from the top it had on
 * the first scroll callback.
 */
package com.beltezo.widget.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenlanix.lib.base.R;

public class HeaderToolbarListScrollListener implements AbsListView.OnScrollListener {
	public ImageView headerBackground;
	public View headerMash;
	public int initialTop = 0;
	private boolean initialTopRecorded = false;

	public HeaderToolbarListScrollListener(Activity activity) {
		this.headerBackground = (ImageView) activity.findViewById(R.id.header_background);
		this.headerMash = activity.findViewById(R.id.header_background_mash);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemcount, int totalItemCount) {
		// The first visible row; when the list has no children, nothing is moved.
		View c = view.getChildAt(0);
		if (c == null) {
			return;
		}

		// The first child's top is recorded once, on the first call.
		if (!initialTopRecorded) {
			initialTop = c.getTop();
			initialTopRecorded = true;
		}

		if (headerBackground != null) {
			// Example: an initial top of 0 and a current top of -120 give a translation of -120,
			// so the header rises with the content.
			headerBackground.setTranslationY(c.getTop() - initialTop);
		}

		if (headerMash != null) {
			headerMash.setTranslationY(c.getTop() - initialTop);
		}
	}

}
