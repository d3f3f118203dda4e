/*
 * Binds CorporationVo items to wheel rows with an optional icon, a name and an address. Each bind
 * first cancels any Coil request stored in the icon's tag. It then sets icon visibility, address
 * visibility from displayMode, and both texts. loadIcon draws the default or a bundled icon
 * directly, or enqueues a Coil request and stores its Disposable in the tag for the next bind to
 * cancel.
 */
package com.beltezo.biz.addtrans.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coil.Coil;
import coil.request.Disposable;
import coil.request.ImageRequest;
import coil.target.Target;

import unnamed.BasicDataIconHelper;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class NewCorpWheelViewAdapter extends AbstractWheelViewArrayAdapter<CorporationVo> {
    public int layoutResId;
    public LayoutInflater inflater;
    /**
     * Plain public field with no setter in this class; it is read on every bind, like displayMode,
     * where mode 2 shows the address and any other value hides it.
     */
    public boolean showIcon;
    public int displayMode;

    protected NewCorpWheelViewAdapter() {
        super(null, 0);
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
        // Cancelling on every bind, before showIcon is checked, stops a request started for this
        // row's earlier item from landing on it, even when the new item shows no icon.
        Object pendingIcon = viewHold.iconView.getTag();
        if (pendingIcon instanceof Disposable) {
            ((Disposable) pendingIcon).dispose();
        }
        // The tag is cleared unconditionally; loadIcon sets it again only when it starts a network
        // request.
        viewHold.iconView.setTag(null);
        if(showIcon){
            // An item with id 0 hides the icon whatever showIcon is.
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
        } else {
            viewHold.addressView.setVisibility(View.GONE);
        }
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
     * An empty icon name gets the default corporation icon and a local name gets a bundled
     * resource, both set at once. Any other name is fetched from BasicDataIconHelper's URL, with
     * the default icon given as placeholder.
     */
    private void loadIcon(CorporationVo corporationVo, final ImageView iconView){
        String iconName = corporationVo.getIconName();
        if(TextUtils.isEmpty(iconName)){
            iconView.setImageResource(BasicDataIconHelper.getDefaultCorpIcon());
        }else{
            if(CommonBasicDataIconResourcesHelper.isLocalIcon(iconName)){
                iconView.setImageResource(CommonBasicDataIconResourcesHelper.getIconResId(iconName));
            }else{
                ImageRequest request = new ImageRequest.Builder(context)
                        .data(BasicDataIconHelper.getIconUrl(iconName))
                        .placeholder(BasicDataIconHelper.getDefaultCorpIcon())
                        .target(new Target() {
                            @Override
                            public void onSuccess(@NonNull
                                          Drawable result) {
                                // The wheel's contentChangeListener, when set, is notified before
                                // the loaded drawable is applied. Only onSuccess is overridden, so
                                // this view changes only when the image arrives.
                                if(contentChangeListener!=null){
                                    contentChangeListener.onContentChanged();
                                }
                                iconView.setImageDrawable(result);
                            }
                        }).build();
                // The Disposable returned by enqueue is what getItemView cancels on the next bind
                // of this row.
                iconView.setTag(Coil.imageLoader(context).enqueue(request));
            }
        }
    }

    public class ViewHold {
        public ImageView iconView;
        public TextView nameView;
        public TextView addressView;
    }
}
