/*
 * Binds ProjectVo items to wheel rows with an optional icon and a name. When showIcon is set and
 * the item id is nonzero, loadIcon picks a bundled resource, a Coil download or a default from
 * setDefaultIcon. Instead of cancelling requests, loadIcon tags the ImageView with the bound
 * ProjectVo. Both Coil callbacks return early unless the tag is still that same object, so results
 * for a row's earlier item are dropped.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.Coil;
import coil.request.ImageRequest;
import coil.target.Target;

import com.beltezo.BaseApplication;
import unnamed.BasicDataIconHelper;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.trans.R;
import unnamed.LetterAvatarDrawable;
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

public class NewProjectWheelViewAdapter extends AbstractWheelViewArrayAdapter<ProjectVo> {
    /**
     * Read on every bind, like displayMode, so setShowIcon and setDisplayMode change only rows
     * bound afterwards.
     */
    public boolean showIcon;
    public int displayMode;
    public int layoutResId;
    public LayoutInflater inflater;

    public NewProjectWheelViewAdapter(Context context, int itemResource) {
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
        ProjectVo mainProject = getItem(index);
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = inflater.inflate(layoutResId, null, false);

            viewHold.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHold.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        if (showIcon) {
            // An item with id 0 hides the icon whatever showIcon is.
            if (mainProject.getId() == 0) {
                viewHold.iconView.setVisibility(View.GONE);
            } else {
                viewHold.iconView.setVisibility(View.VISIBLE);
                // The index passed on becomes the letter avatar's argument. Mode 0 uses the row's
                // own index, and other modes use the index before it, with 0 kept at 0. For
                // example, index 3 gives 3 in mode 0 and 2 in mode 1, while index 0 gives 0 in
                // both.
                if (displayMode == 0) {
                    loadIcon(mainProject, viewHold.iconView, index);
                } else {
                    // outside mode 0 the icon color is taken from the previous position
                    loadIcon(mainProject, viewHold.iconView, index > 0 ? (index - 1) : index);
                }
            }
        } else {
            viewHold.iconView.setVisibility(View.GONE);
        }
        viewHold.nameView.setText(mainProject.getName());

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
     * Type 1 projects use the special project icon. Other projects get a LetterAvatarDrawable
     * built from the first char of the name, or from a fixed string resource when the name is
     * empty.
     */
    public final void setDefaultIcon(ProjectVo projectVo, ImageView iconView, int index) {
        if (projectVo.getType() == 1) {
            iconView.setImageResource(BasicDataIconHelper.getSpecialProjectIcon());
        } else {
            String name = projectVo.getName();
            if (TextUtils.isEmpty(name)) {
                name = BaseApplication.context.getString(R.string.trans_common_res_id_202);
            } else {
                // A name such as "Travel" gives "T". substring cannot throw here, because empty
                // names took the branch above.
                name = name.substring(0, 1);
            }
            iconView.setImageDrawable(new LetterAvatarDrawable(iconView.getContext(), name, index));
        }
    }

    public final void loadIcon(ProjectVo projectVo, final ImageView iconView, int index) {
        String iconName = projectVo.getIconName();
        // Set before every branch, so even a bundled or default icon makes an older pending
        // download for this view discard its result when it arrives.
        iconView.setTag(projectVo);
        if (TextUtils.isEmpty(iconName)) {
            setDefaultIcon(projectVo, iconView, index);
        } else {
            if (CommonBasicDataIconResourcesHelper.isLocalIcon(iconName)) {
                iconView.setImageResource(CommonBasicDataIconResourcesHelper.getIconResId(iconName));
            } else {
                ImageRequest request = new ImageRequest.Builder(context)
                        .data(BasicDataIconHelper.getIconUrl(iconName))
                        .target(new Target() {
                            @Override
                            public void onSuccess(@NonNull
                                                 Drawable result) {
                                // A reference check: a result for an item this view no longer
                                // shows is ignored.
                                if (iconView.getTag() != projectVo) {
                                    return;
                                }
                                if (contentChangeListener != null) {
                                    contentChangeListener.onContentChanged();
                                }
                                iconView.setImageDrawable(result);
                            }

                            @Override
                            public void onStart(@Nullable Drawable placeholder) {
                                // When the download starts, the default icon is drawn so the row
                                // has an image until success. This is skipped if the view already
                                // belongs to another item.
                                if (iconView.getTag() != projectVo) {
                                    return;
                                }
                                setDefaultIcon(projectVo, iconView, index);
                            }
                        }).build();
                // The Disposable returned by enqueue is not kept; stale results are handled only
                // by the tag checks in the callbacks.
                Coil.imageLoader(context).enqueue(request);
            }
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public class ViewHold {
        public ImageView iconView;
        public TextView nameView;
    }
}
