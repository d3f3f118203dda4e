/*
 * Slide-open panel holding a grid of transaction types that the user can select or reorder by
 * dragging. The constructor inflates the layout, finds the grid, binds listeners and then loads
 * types, and that order is needed because each step uses what the one before it set up. While the
 * panel slides, the grid is disabled and togglePanel is ignored. The grid is re-enabled only when
 * the panel finishes opening. The drag callbacks switch the adapter's dragging and moved-item
 * display flags, and item clicks are ignored while a drag is in progress.
 */
package com.beltezo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;

import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookPreferences;
import unnamed.TransTypeAdapter;
import unnamed.TransactionTypeConfig;

public class EditTransTypePanelV12 extends Panel implements AdapterView.OnItemClickListener,
		DragItemGridView.DragListener {
	public Context context;
	public DragItemGridView gridView;

	/**
	 * 可供用户选择的类型
	 */
	public List<Integer> typeList = new ArrayList<Integer>();

	/**
	 * 交易类型列表
	 */
	public TransTypeAdapter adapter;

	public boolean isAnimating = false;

	/**
	 * When true, onItemClick ignores every click.
	 */
	public boolean clickLocked = false;

	public OnCommonTypeItemClickListener commonTypeItemClickListener;

	public EditTransTypePanelV12(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.edit_trans_type_panel_v12,
				this, true);
		findViews();
		bindListeners();
		loadTypes();
	}

	private void setViewStatus(boolean enable) {
		if (!enable) {
			gridView.setEnabled(false);
		} else {
			gridView.setEnabled(true);
		}
	}

	public static void setAnimating(EditTransTypePanelV12 panel, boolean animating) {
		panel.isAnimating = animating;
	}

	public static void changeViewStatus(EditTransTypePanelV12 panel, boolean enable) {
		panel.setViewStatus(enable);
	}

	/**
	 * Uses notifyDataSetInvalidated, unlike onDragEnd, which calls notifyDataSetChanged.
	 */
	public void cancelDrag() {
		gridView.disableDrag();
		adapter.setDragging(false);
		adapter.notifyDataSetInvalidated();
	}

	public final void bindListeners() {
		gridView.setDragViewEventListener(this);
		gridView.setOnItemClickListener(this);
		super.setPanelAnimationListener(new Panel.PanelAnimationListener() {
			@Override
			public void onOpenStateChanged(boolean isOpen) {
				// The animating flag clears on both open and close, but the grid is re-enabled
				// only on open, so a closed panel keeps its grid disabled.
				setAnimating(EditTransTypePanelV12.this, false);
				if (isOpen) {
					changeViewStatus(EditTransTypePanelV12.this, true);
				}
			}

			@Override
			public void onSlideStarted() {
				changeViewStatus(EditTransTypePanelV12.this, false);
				setAnimating(EditTransTypePanelV12.this, true);
			}
		});
	}

	@Override
	public void onDragEnd() {
		adapter.setShowMovedItem(true);
		gridView.disableDrag();
		adapter.setDragging(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean canDrag(int position) {
		adapter.setDragging(true);
		adapter.setNeedsHideMoved(true);
		adapter.setLastMovedTo(position);
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onItemSwapped(int fromPos, int toPos) {
		// Each swap is applied to the adapter at once, so the adapter holds the new order when the
		// drag ends.
		adapter.moveItem(fromPos, toPos);
	}

	@Override
	public void onDragStarted() {
		adapter.setShowMovedItem(false);
		adapter.notifyDataSetInvalidated();
	}

	public int getSelectedItem() {
		return adapter.getSelectedPosition();
	}

	public int getType(int position) {
		// Returns -1 for any position outside the list instead of throwing.
		if (position >= 0 && position < typeList.size()) {
			return typeList.get(position);
		} else {
			return -1;
		}
	}

	public List<Integer> getTypeList() {
		// Returns the field itself, which is the same list passed to the adapter in loadTypes.
		return typeList;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		if (clickLocked) {
			return;
		}

		if (adapterView.getId() == R.id.common_trans_type_gv) {
			// Selection changes only when not dragging and only when a listener is set; without a
			// listener, a click leaves the selection as it was.
			if (!adapter.isDragging()) {
				if (commonTypeItemClickListener != null) {
					adapter.setSelectedPosition(pos);
					// 监听器已经设置，直接回调它
					commonTypeItemClickListener.onCommonTypeSelected(pos);
				}
			}
		}
	}

	public void setOnCommonTransTypeChangeListener(TransTypeAdapter.OnOrderChangedListener listener) {
		// Has an effect only once loadTypes has created the adapter.
		if (adapter != null) {
			adapter.setListener(listener);
		}
	}

	public void setOnCommonTypeItemClickListener(
			OnCommonTypeItemClickListener listener) {
		commonTypeItemClickListener = listener;
	}

	public void setSelectedItem(int selected) {
		adapter.setSelectedPosition(selected);
	}

	public void togglePanel() {
		if (isAnimating)
			return;
		// Flips the current visibility with animation; the call is dropped while an animation is
		// running.
		this.setOpen(!this.isContentVisible(), true);
	}

	public final void findViews() {
		gridView = (DragItemGridView) findViewById(R.id.common_trans_type_gv);
	}

	public final void loadTypes() {
		String strTypes = AccountBookPreferences.getDefault().getAddTransactionTabConfig();
		int transScopeStatus = AccountBookPreferences.getDefault().getAddTransactionKeyboardType();
		// Keyboard type 1 (the magic board) keeps only the magic board's types.
		boolean incomeFirst = transScopeStatus == 1;

		// 未保存自定义顺序时使用默认的类型顺序
		typeList = TransactionTypeConfig
				.parseTypes(
						TextUtils.isEmpty(strTypes) ? "8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15"
								: strTypes, incomeFirst);
		adapter = new TransTypeAdapter(context, typeList);
		gridView.setAdapter(adapter);

		setInterpolator(new AccelerateInterpolator());
	}

	public interface OnCommonTypeItemClickListener {
		void onCommonTypeSelected(int selected);
	}
}
