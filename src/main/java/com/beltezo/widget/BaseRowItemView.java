/*
 * List row item built from an inflated layout: an optional icon, a title, an optional subtitle and
 * description, a detail icon, a new label and a bottom divider. initViews inflates the layout into
 * this FrameLayout and keeps references to the children. The RowItemView setters then show, hide
 * or fill those children. enabled, selected and newed are cached, so repeating a call with the
 * same value does nothing.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;



/**
 * 列表的item控件
 * 
 */
public class BaseRowItemView extends FrameLayout implements RowItemView {
	/** 分割线类型 **/
	public int lineType = 2;
	/** 是否是启用状态 **/
	public boolean enabled = true;
	/** 是否是new状态 **/
	public boolean newed = false;
	/** 是否是选中状态 **/
	public boolean selected = false;
	/** item类别图标 **/
	public ImageView rowIcon;
	/** 标题和子标题 **/
	public TextView titleView, subTitleView;
	/** 描述 **/
	public TextView descriptionTv;
	/** 详情图标 **/
	public ImageView detailIcon;
	/** 子项图标 **/
	public Drawable iconDrawable;
	// new标识按钮
	public View newLabelView;
	// 底线
	public View bottomDivider;

	public BaseRowItemView(Context context) {
		this(context, null);
	}

	public BaseRowItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseRowItemView(Context context, AttributeSet attrs, int styleId) {
		super(context, attrs, styleId);
		initViews();
	}

	/**
	 * 初始化条目
	 */
	public final void initViews() {
		// Only the constructor calls this. The layout must contain every id looked up below,
		// because the setters call methods on these references directly.
		LayoutInflater.from(getContext()).inflate(com.zenlanix.lib.base.R.layout.base_row_item_view_layout, this);
		rowIcon = (ImageView) findViewById(com.zenlanix.lib.base.R.id.row_icon_iv);
		titleView = (TextView) findViewById(com.zenlanix.lib.base.R.id.title_tv);
		subTitleView = (TextView) findViewById(com.zenlanix.lib.base.R.id.sub_title_tv);
		descriptionTv = (TextView) findViewById(com.zenlanix.lib.base.R.id.description_tv);
		detailIcon = (ImageView) findViewById(com.zenlanix.lib.base.R.id.detail_iv);
		newLabelView = findViewById(com.zenlanix.lib.base.R.id.new_label_btn);
		bottomDivider = findViewById(com.zenlanix.lib.base.R.id.bottom_divider_line);
	}

	public TextView getDescriptionTv() {
		return descriptionTv;
	}

	@Override
	public boolean isEnabled() {
		// Returns the cached flag rather than querying the View; setEnabled forwards each change
		// to the View as well.
		return enabled;
	}

	/**
	 * 是否被选中
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setDesc(String desc) {
		if (TextUtils.isEmpty(desc)) {
			descriptionTv.setVisibility(View.GONE);
		} else {
			descriptionTv.setVisibility(View.VISIBLE);
			// The description is parsed as HTML, so tags in it render as formatting. Null or empty
			// text hides the view instead.
			descriptionTv.setText(Html.fromHtml(desc));
		}
	}

	/**
	 * 是否显示右侧的图标
	 */
	@Override
	public void setDetailed(boolean detailed) {
		if (detailed) {
			detailIcon.setVisibility(View.VISIBLE);
		} else {
			detailIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示是否有效状态背景
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Skips the call when the value is unchanged. Starting at true matches a new View's
		// enabled state.
		if (enabled != this.enabled) {
			this.enabled = enabled;
			super.setEnabled(enabled);
		}
	}

	@Override
	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
		if (iconDrawable == null) {
			rowIcon.setVisibility(View.GONE);
		} else {
			rowIcon.setVisibility(View.VISIBLE);
			rowIcon.setImageDrawable(this.iconDrawable);
		}
	}

	@Override
	public void setLineType(int lineType) {
		this.lineType = lineType;

		// Divider styles: 0 and 1 are short lines, 3 is a second long style, 4 hides the divider,
		// and any other value, including the default 2, gives the first long style. Until this is
		// called, the divider keeps whatever the layout gives it.
		if (this.lineType == 0) {
			bottomDivider.setVisibility(View.VISIBLE);
			bottomDivider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_row_item_divider_short_line_bg1);
		} else if (this.lineType == 1) {
			bottomDivider.setVisibility(View.VISIBLE);
			bottomDivider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_row_item_divider_short_line_bg2);
		} else if (this.lineType == 3) {
			bottomDivider.setVisibility(View.VISIBLE);
			bottomDivider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_row_item_divider_long_line_bg2);
		} else if (this.lineType == 4) {
			bottomDivider.setVisibility(View.GONE);
		} else {
			bottomDivider.setVisibility(View.VISIBLE);
			bottomDivider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_row_item_divider_long_line_bg1);
		}
	}

	@Override
	public void setNewed(boolean newed) {
		// Because newed starts false, calling setNewed(false) on a fresh row changes nothing, and
		// the label keeps the visibility the layout gives it.
		if (newed != this.newed) {
			this.newed = newed;
			if (this.newed) {
				newLabelView.setVisibility(View.VISIBLE);
			} else {
				newLabelView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected != this.selected) {
			this.selected = selected;
			super.setSelected(selected);
		}
	}

	@Override
	public void setSubTitle(String subTitle) {
		if (TextUtils.isEmpty(subTitle)) {
			subTitleView.setVisibility(View.GONE);
		} else {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(subTitle);
		}
	}

	@Override
	public void setTitle(String title) {
		// Unlike the subtitle and description, the title view is never hidden; empty text simply
		// clears it.
		titleView.setText(title);
	}
}
