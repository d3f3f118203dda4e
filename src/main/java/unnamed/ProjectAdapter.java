/*
 * Adapts a list of ProjectVo items to rows showing a name and, when showIcon is set, an icon.
 * getItemView reuses rows through a ViewHolder, then bindIcon picks a bundled icon, an image
 * loaded asynchronously by coil, or the fixed icon or letter avatar from bindFallbackIcon. Each
 * bind stores a fresh token in the ImageView tag so that late load results for a reused row are
 * dropped. setShowIcon and setIconIndexOffset take effect the next time rows are bound.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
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

import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.trans.R;

import coil.request.ImageRequest;
import coil.target.Target;

public class ProjectAdapter extends SimpleListAdapter<ProjectVo> {

    public boolean showIcon;
    public int iconIndexOffset;//非0时图标序号前移一位
    public int layoutRes;
    public LayoutInflater inflater;
    /**
     * Disposed in onSuccess, when non-null, before the loaded image is shown.
     */
    private Disposable callback;


    public ProjectAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        layoutRes = textViewResourceId;
        // The inflater and layoutRes are kept so getItemView can inflate new rows itself.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItemText(int position) {
        return getItem(position).getName();
    }

    @Override
    public int getDataCount() {
        return getDataList().size();
    }

    @Override
    public long getItemId(int position) {
        ProjectVo projectVo = getItem(position);
        return projectVo.getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ProjectVo project = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent the row root's XML layout params are not applied; the holder is
            // stored in the view tag so a reused view skips the findViewById lookups.
            convertView = inflater.inflate(layoutRes, null, false);
            viewHolder.icon = convertView.findViewById(R.id.icon);
            viewHolder.nameView = convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (showIcon) {
            // An id of 0 hides the icon even when showIcon is true.
            if (project.getId() == 0L) {
                viewHolder.icon.setVisibility(View.GONE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                if (iconIndexOffset == 0) {
                    bindIcon(project, viewHolder.icon, position);
                } else {
                    // With a non-zero offset the index shifts back by one except at position 0:
                    // position 3 passes 2, and positions 0 and 1 both pass 0.
                    bindIcon(project, viewHolder.icon, position > 0 ? position - 1 : position);
                }
            }
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(project.getName());
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView nameView;
    }


    public void setIconIndexOffset(int iconIndexOffset) {
        this.iconIndexOffset = iconIndexOffset;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public final void bindFallbackIcon(ProjectVo project, ImageView imageView, int index) {
        // Type 1 projects always use the fixed resource icon; all others get a letter avatar built
        // with the given index.
        if (project.getType() == 1) {
            imageView.setImageResource(BasicDataIconHelper.getIconResL());
        } else {
            String name = project.getName();
            String letter;
            if (TextUtils.isEmpty(name)) {
                // An empty name uses a string resource as the letter; otherwise the first char of
                // the name is used.
                letter = BaseApplication.application.getString(R.string.trans_common_res_id_202);
            } else {
                letter = name.substring(0, 1);
            }
            imageView.setImageDrawable(new LetterAvatarDrawable(imageView.getContext(), letter, index));
        }
    }

    public final void bindIcon(ProjectVo project, ImageView imageView, int index) {
        String iconUrl = project.getIconName();
        // A new token per bind marks this request as the latest for the view; the callbacks
        // compare identity with the tag to skip results meant for an earlier item bound to the
        // same view.
        final Object token = new Object();
        imageView.setTag(R.id.icon, token);
        if (TextUtils.isEmpty(iconUrl)) {
            bindFallbackIcon(project, imageView, index);
        } else {
            // Names known to IconResources are set at once from resources; any other name is
            // resolved to a path and loaded by coil through the shared image loader.
            if (IconResources.containsIcon(iconUrl)) {
                imageView.setImageResource(IconResources.getIconResId(iconUrl));
            } else {
                ImageRequest request = new ImageRequest.Builder(context)
                        .data(BasicDataIconHelper.resolveIconPath(iconUrl))
                        .target(new Target() {
                            @Override
                            public void onSuccess(@NonNull Drawable result) {
                                if (imageView.getTag(R.id.icon) != token) {
                                    return;
                                }
                                // The adapter-wide callback is disposed before the drawable is
                                // set.
                                if (ProjectAdapter.peekCallback(ProjectAdapter.this) != null) {
                                    ProjectAdapter.getCallback(ProjectAdapter.this).dispose();
                                }
                                imageView.setImageDrawable(result);
                            }

                            @Override
                            public void onStart(Drawable result) {
                                DrawableCallbacks.onDrawableFailed(this, result);
                            }

                            @Override
                            public void onError(@Nullable Drawable result) {
                                if (imageView.getTag(R.id.icon) != token) {
                                    return;
                                }
                                // A failed load for the current bind shows the same fixed icon or
                                // avatar as an empty icon name would.
                                ProjectAdapter.retryFallbackIcon(ProjectAdapter.this, project, imageView, index);
                            }
                        })
                        .build();
                ImageLoaderProvider.get(context).enqueue(request);
            }
        }
    }

    /**
     * peekCallback and getCallback both return the callback field as it stands.
     */
    public static Disposable peekCallback(ProjectAdapter arg0) {
        return arg0.callback;
    }

    public static Disposable getCallback(ProjectAdapter arg0) {
        return arg0.callback;
    }

    public static void retryFallbackIcon(ProjectAdapter arg0, ProjectVo arg1, ImageView arg2, int arg3) {
        arg0.bindFallbackIcon(arg1, arg2, arg3);
    }
}
