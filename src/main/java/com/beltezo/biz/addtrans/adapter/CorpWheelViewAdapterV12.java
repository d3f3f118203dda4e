/*
 * Binds CorporationVo items to wheel rows that hold an optional icon, a name and an address. Two
 * setters switch icon display and the layout mode. Each bind first sets icon visibility, then sets
 * address visibility and name size from displayMode, then sets both texts. Icons come from a
 * default, a bundled resource or a Coil request. The request's Disposable is kept in the ImageView
 * tag, so the next loadIcon on a reused view can cancel it.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.Coil;
import coil.request.Disposable;
import coil.request.ImageRequest;
import coil.target.Target;

import unnamed.BasicDataIconHelper;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class CorpWheelViewAdapterV12 extends AbstractWheelViewArrayAdapter<CorporationVo> {
    /**
     * Read on every bind, so a change made through setShowIcon reaches only rows bound afterwards.
     */
    public boolean showIcon;
    /**
     * Mode 2 shows the address under a 14sp name; every other value hides the address and uses
     * 17sp.
     */
    public int displayMode;
    public int layoutResId;
    public LayoutInflater inflater;

    public CorpWheelViewAdapterV12(Context context, int itemResource) {
        super(context, itemResource);
        this.layoutResId = itemResource;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public String getItemLabel(int index) {
        return getItem(index).getName();
    }

    @Override
    public View getItemView(final int index, View convertView, ViewGroup parent) {
        CorporationVo mainProject = getItem(index);
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = inflater.inflate(layoutResId, null, false);

            viewHold.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHold.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHold.addressView = (TextView) convertView.findViewById(R.id.address);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        if(showIcon){
            // An item with id 0 never shows an icon, even when showIcon is true.
            if(mainProject.getId()==0){
                viewHold.iconView.setVisibility(View.GONE);
            }else{
                viewHold.iconView.setVisibility(View.VISIBLE);
                loadIcon(mainProject, viewHold.iconView);
            }
        }else{
            viewHold.iconView.setVisibility(View.GONE);
        }
        if (displayMode == 2) {
            viewHold.addressView.setVisibility(View.VISIBLE);
            viewHold.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            viewHold.addressView.setVisibility(View.GONE);
            viewHold.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        // Both texts are set on every bind, which overwrites whatever a recycled row showed
        // before.
        viewHold.nameView.setText(mainProject.getName());
        viewHold.addressView.setText(mainProject.getAddress());

        return convertView;
    }

    @Override
    public long getItemId(int index) {
        return getItem(index).getId();
    }

    @Override
    public int getItemsCount() {
        return getItemList().size();
    }

    /**
     * Chooses the icon source from the item's icon name. An empty name gives the default
     * corporation icon and a local name maps to a bundled resource. Any other name becomes a URL
     * fetched by Coil, with the default icon as both placeholder and error image.
     */
    public final void loadIcon(CorporationVo corporationVo, final ImageView iconView) {
        String iconName = corporationVo.getIconName();
        Object pending = iconView.getTag();
        // Cancels a request left by an earlier bind of this view and clears the tag, so a late
        // result cannot replace the icon of the item now shown. This only happens when loadIcon
        // runs, which needs showIcon true and a nonzero id.
        if (pending instanceof Disposable) {
            ((Disposable) pending).dispose();
            iconView.setTag(null);
        }
        if (TextUtils.isEmpty(iconName)) {
            iconView.setImageResource(BasicDataIconHelper.getDefaultCorpIcon());
        } else {
            if (CommonBasicDataIconResourcesHelper.isLocalIcon(iconName)) {
                iconView.setImageResource(CommonBasicDataIconResourcesHelper.getIconResId(iconName));
            } else {
                ImageRequest request = new ImageRequest.Builder(context)
                        .data(BasicDataIconHelper.getIconUrl(iconName))
                        .placeholder(BasicDataIconHelper.getDefaultCorpIcon())
                        .error(BasicDataIconHelper.getDefaultCorpIcon())
                        .target(new Target() {
                            @Override
                            public void onSuccess(@NonNull
                                          Drawable result) {
                                // The wheel's contentChangeListener, when set, is notified on both
                                // start and success, because the image shown changes in each case.
                                if (contentChangeListener != null) {
                                    contentChangeListener.onContentChanged();
                                }
                                iconView.setImageDrawable(result);
                            }

                            @Override
                            public void onStart(@Nullable Drawable placeholder) {
                                // The placeholder is applied only when Coil supplies one; a null
                                // placeholder leaves the current image in place.
                                if (placeholder != null) {
                                    if (contentChangeListener != null) {
                                        contentChangeListener.onContentChanged();
                                    }
                                    iconView.setImageDrawable(placeholder);
                                }
                            }

                        }).build();
                // enqueue returns a Disposable, and keeping it as the tag is what the cancel step
                // at the top of loadIcon reads on the next load.
                iconView.setTag(Coil.imageLoader(context).enqueue(request));
            }
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setShowIcon(boolean showIcon){
        this.showIcon = showIcon;
    }

    /**
     * Created once per inflated row and cached in that row's tag.
     */
    public class ViewHold {
        public ImageView iconView;
        public TextView nameView;
        public TextView addressView;
    }
}
