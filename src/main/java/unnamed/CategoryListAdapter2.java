/*
 * Wheel adapter that renders CategoryVo items as rows with a name and an optional icon, reusing
 * row views through a ViewHolder kept in the view's tag. getItemView picks alignment and icon
 * visibility from displayMode and isShowIcon, then loadIcon fills the icon from a default
 * resource, a bundled resource or a remote request. Each loadIcon call tags the ImageView with a
 * fresh token, so callbacks from an earlier request on a recycled view are dropped.
 */
package unnamed;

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

import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.trans.R;

public class CategoryListAdapter2 extends ArrayWheelAdapter<CategoryVo> {
    public LayoutInflater inflater;
    public int itemLayoutRes;
    /**
     * Read only in display modes 2 and 3; mode 1 hides the icon regardless.
     */
    public boolean isShowIcon = true;
    /**
     * 1 is end-aligned with the icon invisible, 2 is start-aligned and 3 is centered; any other
     * value leaves gravity and icon visibility as the inflated or recycled row had them.
     */
    public int displayMode;//显示模式


    public CategoryListAdapter2(Context context, int itemResource, int displayMode) {
        super(context, itemResource);
        this.itemLayoutRes = itemResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayMode = displayMode;
    }

    @Override
    public int getItemsCount() {
        return getItems().size();
    }

    @Override
    public long getItemId(int i) {
        CategoryVo categoryVo = getItem(i);
        return categoryVo.getId();
    }


    @Override
    public String getItemText(int i) {
        CategoryVo categoryVo = getItem(i);
        return categoryVo.getName();
    }

    @Override
    public View getItemView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder(); //定义一个ViewHolder对象
            // Inflated without a parent, so the root's layout attributes are not turned into
            // LayoutParams here.
            view = inflater.inflate(itemLayoutRes, null,
                    false);
            holder.layout = (LinearLayout) view
                    .findViewById(R.id.ll_add_trans_item_category);
            holder.icon = (ImageView) view
                    .findViewById(R.id.icon);
            holder.name = (TextView) view
                    .findViewById(R.id.name);
            view.setTag(holder); //将holder存储到view中

        } else { //如果view已经被实例化了，则直接拿来用
            holder = (ViewHolder) view.getTag();
        }

        final CategoryVo categoryVo = getItem(i);

        // INVISIBLE in mode 1 keeps the icon's space, while GONE in modes 2 and 3 collapses it;
        // mode 1 never calls loadIcon, so the icon keeps whatever drawable the recycled row last
        // showed.
        if (displayMode==1){
            //右对齐，没有icon
            holder.icon.setVisibility(View.INVISIBLE);
            holder.layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }else if(displayMode==2){
            //左对齐显示
            holder.layout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            if (isShowIcon){
                holder.icon.setVisibility(View.VISIBLE);
                loadIcon(categoryVo, holder.icon);
            }else {
                holder.icon.setVisibility(View.GONE);
            }
        }else if(displayMode==3){
            //中间对齐显示
            holder.layout.setGravity(Gravity.CENTER);
            if (isShowIcon){
                holder.icon.setVisibility(View.VISIBLE);
                loadIcon(categoryVo, holder.icon);
            }else {
                holder.icon.setVisibility(View.GONE);
            }
        }

        holder.name.setText(categoryVo.getName());
        return view;
    }

    /**
     * 内部类,用来存储控件的对象
     */
    public class ViewHolder {
        public LinearLayout layout;
        public ImageView icon;
        public TextView name;
    }

    /**
     * Resolves the icon in three steps: an empty name gives the default resource, a name known to
     * IconResources gives its bundled id, and any other name becomes a path from
     * BasicDataIconHelper that is requested asynchronously with the default resource passed to o
     * and i.
     */
    public final void loadIcon(CategoryVo categoryVo, final ImageView icon) {
        String iconName = categoryVo.getIconName();
        String iconUrl = null;
        // The token is replaced even in the synchronous cases, so a pending remote load for
        // whatever this view showed before sees a different tag and is ignored.
        final Object loadToken = new Object();
        icon.setTag(R.id.icon, loadToken);

        if (TextUtils.isEmpty(iconName)) {
            icon.setImageResource(BasicDataIconHelper.getDefaultIconRes());
        } else {
            if (IconResources.containsIcon(iconName)) {
                icon.setImageResource(IconResources.getIconResId(iconName));
            } else {
                iconUrl = BasicDataIconHelper.resolveIconPath(iconName);

                coil.request.b request = new coil.request.b.a_2(context)
                        .f(iconUrl)
                        .o(BasicDataIconHelper.getDefaultIconRes())
                        .i(BasicDataIconHelper.getDefaultIconRes())
                        .B(new LoadCallback2() {
                            @Override
                            public void onStart(@NonNull Drawable placeholder) {
                                if (icon.getTag(R.id.icon) != loadToken) {
                                    return;
                                }
                                // The listener is told before the drawable is set, each time a
                                // placeholder or a non-null result is applied.
                                if (dataChangeListener != null) {
                                    dataChangeListener.onDataChanged();
                                }
                                icon.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onError(Drawable error) {
                                if (icon.getTag(R.id.icon) != loadToken) {
                                    return;
                                }
                                // Error handling is left to LoadCallbackDefaults, but only while
                                // this request is still the view's current one.
                                LoadCallbackDefaults.onError(this, error);
                            }

                            @Override
                            public void onSuccess(@Nullable Drawable result) {
                                if (icon.getTag(R.id.icon) != loadToken) {
                                    return;
                                }
                                // A null result leaves the placeholder in place and does not
                                // notify the listener.
                                if (result != null) {
                                    if (dataChangeListener != null) {
                                        dataChangeListener.onDataChanged();
                                    }
                                    icon.setImageDrawable(result);
                                }
                            }

                        }).c();
                ImageLoaderProvider.get(context).c(request);
            }
        }
    }

    /**
     * Takes effect on the next getItemView call; rows already bound are not redrawn here.
     */
    public void setShowIcon(boolean isShowIcon) {
        this.isShowIcon = isShowIcon;
    }

}
