package unnamed;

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

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;

import coil.request.ImageRequest;
import coil.target.Target;

public class NearbyCorporationAdapter extends SimpleListAdapter<CorporationVo> {
    public boolean showIcon = false;
    public int layoutStyle;
    public int layoutResId;
    public LayoutInflater inflater;
    public ImageLoadCallback imageLoadCallback;

    public interface ImageLoadCallback {
        void onImageLoaded();
    }

    public class ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView address;
    }

    public NearbyCorporationAdapter(Context context, int i) {
        super(context, i);
        this.layoutResId = i;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public String getItemName(int i) {
        return getItem(i).getName();
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getId();
    }

    public void setLayoutStyle(int i) {
        this.layoutStyle = i;
    }

    public void setShowIcon(boolean z) {
        this.showIcon = z;
    }

    public final void loadIcon(CorporationVo vo, ImageView imageView) {
        String iconName = vo.getIconName();
        final Object token = new Object();
        imageView.setTag(R.id.icon, token);
        if (TextUtils.isEmpty(iconName)) {
            imageView.setImageResource(BasicDataIconHelper.getDefaultIconRes());
        } else if (!IconResources.containsIcon(iconName)) {
            String resolveIconPath = BasicDataIconHelper.resolveIconPath(iconName);
            ImageLoaderProvider.get(this.context).enqueue(new ImageRequest.Builder(this.context).data(resolveIconPath).placeholder(BasicDataIconHelper.getDefaultIconRes()).error(BasicDataIconHelper.getDefaultIconRes()).target(new Target() {

                @Override
                public void onSuccess(@NonNull Drawable drawable) {
                    if (imageView.getTag(R.id.icon) != token) {
                        return;
                    }
                    if (NearbyCorporationAdapter.this.imageLoadCallback != null) {
                        NearbyCorporationAdapter.this.imageLoadCallback.onImageLoaded();
                    }
                    imageView.setImageDrawable(drawable);
                }

                @Override
                public void onStart(Drawable drawable) {
                    DrawableCallbacks.onDrawableCleared(this, drawable);
                }

                @Override
                public void onError(@Nullable Drawable drawable) {
                    if (drawable != null && imageView.getTag(R.id.icon) == token) {
                        if (NearbyCorporationAdapter.this.imageLoadCallback != null) {
                            NearbyCorporationAdapter.this.imageLoadCallback.onImageLoaded();
                        }
                        imageView.setImageDrawable(drawable);
                    }
                }
            }).build());
        } else {
            imageView.setImageResource(IconResources.getIconResId(iconName));
        }
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        CorporationVo item = getItem(i);
        ViewHolder holder;
        View itemView;
        if (view == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(layoutResId, null, false);
            holder.icon = (ImageView) itemView.findViewById(R.id.icon);
            holder.name = (TextView) itemView.findViewById(R.id.name);
            holder.address = (TextView) itemView.findViewById(R.id.address);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            itemView = view;
        }
        if (showIcon) {
            if (item.getId() == 0L) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                loadIcon(item, holder.icon);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // Style 2 shows the address under a smaller name
        if (layoutStyle == 2) {
            holder.address.setVisibility(View.VISIBLE);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        } else {
            holder.address.setVisibility(View.GONE);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        }
        holder.name.setText(item.getName());
        holder.address.setText(item.getAddress());
        return itemView;
    }
}
