/*
 * Form row that inflates a fixed layout holding an icon, a title, an edit field and a bottom
 * divider, and forwards the text, hint and input-type setters to the edit field. The icon and
 * title setters hide their view for a zero resource id, a null drawable or an empty title, and
 * show it otherwise. The three single-view addView overloads throw, so callers cannot add extra
 * children through them.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;

import unnamed.BaseApplication;

public class EditRowItemView extends FrameLayout {
	public ImageView iconView;
	public TextView titleView;
	public EditText editText;
	public View dividerView;

	public EditRowItemView(Context context) {
		this(context, null);
	}

	public EditRowItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditRowItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflating with this as the root attaches the layout's views to this FrameLayout, so the
		// lookups below find them.
		LayoutInflater.from(context).inflate(
				R.layout.common_edit_row_item_view_layout, this);

		iconView = (ImageView) findViewById(R.id.row_icon_iv);
		titleView = (TextView) findViewById(R.id.title_tv);
		editText = (EditText) findViewById(R.id.row_et);
		dividerView = findViewById(R.id.bottom_divider_line);
	}

	/**
	 * Only these three overloads throw; the addView overloads that take layout params are not
	 * overridden.
	 */
	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException(BaseApplication.context
				.getString(R.string.base_common_res_id_51));
	}

	@Override
	public void addView(View child, int index) {
		throw new UnsupportedOperationException(BaseApplication.context
				.getString(R.string.base_common_res_id_51));
	}

	@Override
	public void addView(View child, int width, int height) {
		throw new UnsupportedOperationException(BaseApplication.context
				.getString(R.string.base_common_res_id_51));
	}

	public EditText getEditText() {
		return editText;
	}

	public CharSequence getText() {
		return editText.getText();
	}

	public final void setHint(CharSequence hint) {
		editText.setHint(hint);
	}

	public final void setHintTextColor(int color) {
		editText.setHintTextColor(color);
	}

    public void setIconDrawable(Drawable d) {
        if (d == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);

            iconView.setImageDrawable(d);
        }
    }

	/**
	 * A resource id of 0 hides the icon, matching the null case of setIconDrawable.
	 */
	public void setIconRes(int resId) {
		if (resId == 0) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);

			iconView.setImageResource(resId);
		}
	}

	public void setInputType(int inputType) {
		editText.setInputType(inputType);
	}

	/**
	 * 设置底部分隔线的样式，4 表示不显示分隔线，其他未列出的值使用长分隔线。
	 */
	public void setLineType(int type) {
		// Types 0 and 1 give the two short-line backgrounds and 3 gives the second long-line
		// background. Type 2 has no branch of its own, so it takes the default long line.
		if (type == 0) {
			dividerView.setVisibility(View.VISIBLE);
			dividerView
					.setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg1);
		} else if (type == 1) {
			dividerView.setVisibility(View.VISIBLE);
			dividerView
					.setBackgroundResource(R.drawable.common_row_item_divider_short_line_bg2);
		} else if (type == 3) {
			dividerView.setVisibility(View.VISIBLE);
			dividerView
					.setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg2);
		} else if (type == 4) {
			dividerView.setVisibility(View.GONE);
		} else {
			// default value
			dividerView.setVisibility(View.VISIBLE);
			dividerView
					.setBackgroundResource(R.drawable.common_row_item_divider_long_line_bg1);
		}
	}

	public void setRawInputType(int type) {
		editText.setRawInputType(type);
	}

	public final void setText(CharSequence text) {
		editText.setText(text);
		// Moves the cursor to the end of the new text; for null or empty text the selection is
		// left alone.
		if (!TextUtils.isEmpty(text)) {
			editText.setSelection(editText.getText().length());
		}
	}

	public void setTitle(String title) {
        // Null and empty titles both remove the title view from the layout.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(title);
        }
    }
}
