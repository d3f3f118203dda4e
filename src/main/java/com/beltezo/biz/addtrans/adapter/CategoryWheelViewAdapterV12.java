/*
 * Feeds category rows to a wheel view, each showing the category name and, depending on
 * displayMode and showIcon, an icon. The gravity of the row container is also set by displayMode.
 * Built-in icons are set synchronously; other icons are fetched through Coil. The icon name is
 * stored in the ImageView tag, so a result that arrives after the view was rebound to another
 * category is dropped. contentChangeListener is notified before a loaded drawable is applied.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.Coil;
import coil.request.ImageRequest;
import coil.target.Target;

import unnamed.BasicDataIconHelper;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class CategoryWheelViewAdapterV12 extends AbstractWheelViewArrayAdapter<CategoryVo> {
    /**
     * Starts true and is only read in modes 2 and 3. setShowIcon does not refresh, so a change
     * shows on the next bind.
     */
    public boolean showIcon;
    public int layoutResId;

    /** 1: label aligned to the end without icon, 2: aligned to the start, 3: centered. */
    public int displayMode;

    public LayoutInflater inflater;

    public class ViewHold {
        public LinearLayout container;
        public ImageView iconView;
        public TextView nameView;
    }

    /**
     * i is the row layout, which must contain the ids ll_add_trans_item_category, icon and name;
     * i2 is the display mode.
     */
    public CategoryWheelViewAdapterV12(Context context, int i, int i2) {
        super(context, i);
        this.showIcon = true;
        this.layoutResId = i;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.displayMode = i2;
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getCategoryId();
    }

    @Override
    public String getItemLabel(int i) {
        return getItem(i).getName();
    }

    @Override
    public int getItemsCount() {
        return getItems().size();
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        CategoryVo item = getItem(i);
        View view2 = view;
        if (view == null) {
            ViewHold viewHold2 = new ViewHold();
            view2 = this.inflater.inflate(this.layoutResId, (ViewGroup) null, false);
            viewHold2.container = (LinearLayout) view2.findViewById(R.id.ll_add_trans_item_category);
            viewHold2.iconView = (ImageView) view2.findViewById(R.id.icon);
            viewHold2.nameView = (TextView) view2.findViewById(R.id.name);
            view2.setTag(viewHold2);
            viewHold = viewHold2;
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // A mode other than 1, 2 or 3 leaves gravity and icon visibility as inflated, or as the
        // recycled view last had them.
        int mode = this.displayMode;
        if (mode == 1) {
            // INVISIBLE keeps the icon's space, so labels stay aligned with rows that do show one;
            // no icon is loaded here.
            viewHold.iconView.setVisibility(View.INVISIBLE);
            viewHold.container.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (mode == 2) {
            viewHold.container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            if (this.showIcon) {
                viewHold.iconView.setVisibility(View.VISIBLE);
                loadIcon(item, viewHold.iconView);
            } else {
                viewHold.iconView.setVisibility(View.GONE);
            }
        } else if (mode == 3) {
            viewHold.container.setGravity(Gravity.CENTER);
            if (this.showIcon) {
                viewHold.iconView.setVisibility(View.VISIBLE);
                loadIcon(item, viewHold.iconView);
            } else {
                viewHold.iconView.setVisibility(View.GONE);
            }
        }
        viewHold.nameView.setText(item.getName());
        return view2;
    }

    public void setShowIcon(boolean z) {
        this.showIcon = z;
    }

    public final void loadIcon(CategoryVo categoryVo, final ImageView imageView) {
        final String iconName = categoryVo.getIconName();
        // Tagging before any branch means even synchronous icons replace the tag, which
        // invalidates a pending request for this view.
        imageView.setTag(iconName);
        if (TextUtils.isEmpty(iconName)) {
            imageView.setImageResource(BasicDataIconHelper.getDefaultIconResId());
        } else if (CommonBasicDataIconResourcesHelper.isBuiltInIcon(iconName)) {
            imageView.setImageResource(CommonBasicDataIconResourcesHelper.getIconResId(iconName));
        } else {
            // A remote icon uses the default icon as both placeholder and error image. Its result
            // goes through the custom Target below instead of being set straight on the view.
            ImageRequest request = new ImageRequest.Builder(this.context).data(BasicDataIconHelper.getIconUrl(iconName)).placeholder(BasicDataIconHelper.getDefaultIconResId()).error(BasicDataIconHelper.getDefaultIconResId()).target(new Target() {
                @Override
                public void onSuccess(@NonNull Drawable drawable) {
                    // If the view was rebound and its tag now holds another icon name, this late
                    // result is discarded.
                    if (!iconName.equals(imageView.getTag())) {
                        return;
                    }
                    if (contentChangeListener != null) {
                        contentChangeListener.onContentChanged();
                    }
                    imageView.setImageDrawable(drawable);
                }

                @Override
                public void onStart(@Nullable Drawable drawable) {
                    // onStart delivers the placeholder, which is also applied only while the tag
                    // still matches.
                    if (drawable != null && iconName.equals(imageView.getTag())) {
                        if (contentChangeListener != null) {
                            contentChangeListener.onContentChanged();
                        }
                        imageView.setImageDrawable(drawable);
                    }
                }
            }).build();
            Coil.imageLoader(this.context).enqueue(request);
        }
    }
}
