/*
 * Binds a CategoryTree to an ExpandableListView. Group rows and child rows each have two layouts,
 * chosen in getGroupView and getChildView by the node's getCount(). A count of 0 gives a plain
 * title row whose taps go to the CategoryClickListener. A count of 1 gives an icon row, and on
 * groups an arrow that expands or collapses the group through the held listView. Holders are kept
 * in each row's tag so recycled rows skip findViewById. The rotated arrow is built once in the
 * constructor and shared by all expanded groups.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.trans.R;
import com.beltezo.book.db.model.CategoryVo;

public class CategoryListAdapter3 extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and to decode the arrow bitmap.
     */
    public Context context;
    /**
     * Held so a tap on a group's indicator can call collapseGroup or expandGroup directly.
     */
    public ExpandableListView listView;
    /**
     * Starts as a new CategoryTree so the adapter methods have a non-null tree before
     * setCategoryData runs.
     */
    public CategoryTree categoryData;
    /**
     * May stay null; every click handler checks it before calling.
     */
    public CategoryClickListener listener;
    /**
     * The down icon turned 180 degrees, shown on expanded groups.
     */
    public BitmapDrawable arrowDrawable;

    public CategoryListAdapter3(Context context, ExpandableListView listView) {
        this.context = context;
        this.listView = listView;
        categoryData = new CategoryTree();

        // Must run in the constructor, because getGroupView puts arrowDrawable on expanded groups
        // and never builds it itself.
        createArrowDrawable();
    }

    /**
     * 制作箭头
     */
    public final void createArrowDrawable() {
        Matrix matrix = new Matrix();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
        // A 180-degree turn keeps the width and height, so the new bitmap has the source size. The
        // filter flag smooths the resampling.
        matrix.postRotate(-180);
        Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        arrowDrawable = new BitmapDrawable(newBM);
    }

    public void setCategoryData(CategoryTree categoryData) {
        this.categoryData = categoryData;

        // Without this the list keeps the old group and child counts and the old views.
        notifyDataSetChanged();
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryTree.CategoryNode getChild(int groupPosition, int childPosition) {
        return categoryData.getItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryTree.CategoryNode categoryNode = categoryData.getItem(groupPosition, childPosition);
        if(categoryNode.getCount() == 0){
            ChildFirstCategoryHolder holder;
            // The cast in the else branch relies on getChildType giving rows of this layout their
            // own view type, so only a matching view is recycled here.
            if(convertView == null){
                holder = new ChildFirstCategoryHolder();

                //设置界面元素
                convertView = LayoutInflater.from(context).inflate(R.layout.add_first_category_item_layout_v12, parent, false);
                holder.setContainer((LinearLayout) convertView.findViewById(R.id.content_container_ly));
                holder.setTitle((TextView) convertView.findViewById(R.id.category_type_tv));

                convertView.setTag(holder);
            }else{
                holder = (ChildFirstCategoryHolder) convertView.getTag();
            }

            //设置界面元素内容
            holder.getTitle().setText(categoryNode.getCategory().getName());

            //设置点击事件
            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onChildClick(groupPosition, childPosition);
                    }
                }
            });
        }else if(categoryNode.getCount() == 1){
            ChildGroupHolder holder;
            if(convertView == null){
                holder = new ChildGroupHolder();

                //设置界面元素
                convertView = LayoutInflater.from(context).inflate(R.layout.add_category_group_item_layout, parent, false);
                holder.setContainer(convertView.findViewById(R.id.container));
                holder.setIndicatorContainer((FrameLayout) convertView.findViewById(R.id.indicator_container));
                holder.setTitle((TextView) convertView.findViewById(R.id.title_tv));
                holder.setIcon((ImageView) convertView.findViewById(R.id.icon_iv));

                convertView.setTag(holder);
            }else{
                holder = (ChildGroupHolder) convertView.getTag();
            }

            //设置界面元素内容
            holder.getContainer().setBackgroundResource(com.zenlanix.lib.base.R.color.white);

            holder.getIndicatorContainer().setVisibility(View.GONE);
            holder.getIcon().setVisibility(View.VISIBLE);

            CategoryVo categoryVo = categoryNode.getCategory();
            // When the node has no category, the icon and title keep what the recycled row last
            // showed.
            if(categoryVo != null){
                //加载图标
                loadCategoryIcon(categoryVo, holder.getIcon());

                //设置文本
                holder.getTitle().setText(categoryVo.getName());
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categoryData.getGroupSize(groupPosition);
    }

    @Override
    public CategoryTree.CategoryNode getGroup(int groupPosition) {
        return categoryData.getGroupHeader(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categoryData.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).getId();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryTree.CategoryNode categoryNode = categoryData.getGroupHeader(groupPosition);
        // Same split as getChildView. A count-0 group reports onGroupClick, and a count-1 group
        // also gets the arrow and divider views.
        if(categoryNode.getCount() == 0){
            GroupFirstCategoryHolder holder;
            if(convertView == null){
                holder = new GroupFirstCategoryHolder();

                //设置界面元素
                convertView = LayoutInflater.from(context).inflate(R.layout.add_first_category_item_layout_v12, parent, false);
                holder.setContainer((LinearLayout) convertView.findViewById(R.id.content_container_ly));
                holder.setTitle((TextView) convertView.findViewById(R.id.category_type_tv));

                convertView.setTag(holder);
            }else{
                holder = (GroupFirstCategoryHolder) convertView.getTag();
            }

            //设置界面元素内容
            holder.getTitle().setText(categoryNode.getCategory().getName());

            //设置点击事件
            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onGroupClick(groupPosition);
                    }
                }
            });
        }else if(categoryNode.getCount() == 1){
            GroupHolder holder;
            if(convertView == null){
                holder = new GroupHolder();

                //设置界面元素
                convertView = LayoutInflater.from(context).inflate(R.layout.add_category_group_item_layout, parent, false);
                holder.setContainer(convertView.findViewById(R.id.container));
                holder.setIndicatorContainer((FrameLayout) convertView.findViewById(R.id.indicator_container));
                holder.setTitle((TextView) convertView.findViewById(R.id.title_tv));
                holder.setIcon((ImageView) convertView.findViewById(R.id.icon_iv));
                holder.setArrow((ImageView) convertView.findViewById(R.id.indicator_iv));
                holder.setDivider(convertView.findViewById(R.id.item_divider));

                convertView.setTag(holder);
            }else{
                holder = (GroupHolder) convertView.getTag();
            }

            //设置界面元素内容
            holder.getIndicatorContainer().setVisibility(View.VISIBLE);

            // The gray background and the hidden divider are set on every bind, since holders are
            // reused across groups.
            holder.getContainer().setBackgroundResource(com.zenlanix.lib.base.R.color.gray_f8);

            holder.getDivider().setVisibility(View.GONE);

            // Expanded groups show the rotated arrow from createArrowDrawable; collapsed ones show
            // the plain down icon resource.
            if(isExpanded){
                holder.getArrow().setImageDrawable(arrowDrawable);
            }else{
                holder.getArrow().setImageResource(com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
            }

            CategoryVo categoryVo = categoryNode.getCategory();
            if(categoryVo != null){
                //加载图标
                loadCategoryIcon(categoryVo, holder.getIcon());

                //设置文本
                holder.getTitle().setText(categoryVo.getName());
            }

            //设置事件
            holder.getIndicatorContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isExpanded){
                        EventTracker6.logClickEvent("超级流水_批量编辑_段小节_展开");
                        listView.collapseGroup(groupPosition);
                    }else{
                        EventTracker6.logClickEvent("超级流水_批量编辑_段小节_收起");
                        listView.expandGroup(groupPosition, true);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * 加载分类图标
     */
    public final void loadCategoryIcon(CategoryVo categoryVo, ImageView icon) {
        // The same name picks both the icon data and the resource ids. A name IconResources knows
        // uses its own id for the placeholder and the error image, and any other name falls back to the
        // default icon id for both.
        String categoryIconName = categoryVo.getIconName();
        // allowHardware(false) asks Coil for a software bitmap, and target(icon) makes the
        // finished request draw into the ImageView.
        ImageRequest.Builder builder = new ImageRequest.Builder(icon.getContext())
                .data(BasicDataIconHelper.resolveIconPath(categoryIconName))
                .allowHardware(false)
                .target(icon);
        if (IconResources.containsIcon(categoryIconName)) {
            builder.placeholder(IconResources.getIconResId(categoryIconName));
            builder.error(IconResources.getIconResId(categoryIconName));
        } else {
            builder.placeholder(BasicDataIconHelper.getDefaultIconResId());
            builder.error(BasicDataIconHelper.getDefaultIconResId());
        }

        // enqueue loads asynchronously, so the placeholder shows until the image or the error
        // drawable replaces it.
        ImageLoaderProvider.get(icon.getContext()).enqueue(builder.build());
    }

    @Override
    public boolean hasStableIds() {
        // With stable ids, the list tracks rows across notifyDataSetChanged by getGroupId and
        // getChildId, which come from each node's getId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The value is used as a view type, so it must be 0 or 1 to fit the count of 2 from
        // getGroupTypeCount.
        return categoryData.getHeaderCount(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Same range rule as getGroupType, checked against getChildTypeCount.
        return categoryData.getItemCount(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    /**
     * Views of the plain title row used for a count-0 group, stored as the row's tag.
     */
    public static class GroupFirstCategoryHolder{
        public LinearLayout container;
        public TextView title;

        public LinearLayout getContainer() {
            return container;
        }

        public void setContainer(LinearLayout container) {
            this.container = container;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }
    }

    /**
     * Same views as GroupFirstCategoryHolder, used for count-0 child rows.
     */
    public static class ChildFirstCategoryHolder{
        public LinearLayout container;
        public TextView title;

        public LinearLayout getContainer() {
            return container;
        }

        public void setContainer(LinearLayout container) {
            this.container = container;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }
    }

    /**
     * Views of a count-1 group row: the icon and title, plus the indicator container, arrow and
     * divider that getGroupView sets on each bind.
     */
    public static class GroupHolder{
        public View container;
        public FrameLayout indicatorContainer;
        public TextView title;
        public ImageView icon, arrow;
        public View divider;

        public ImageView getArrow() {
            return arrow;
        }

        public void setArrow(ImageView arrow) {
            this.arrow = arrow;
        }

        public View getContainer() {
            return container;
        }

        public void setContainer(View container) {
            this.container = container;
        }

        public FrameLayout getIndicatorContainer() {
            return indicatorContainer;
        }

        public void setIndicatorContainer(FrameLayout indicatorContainer) {
            this.indicatorContainer = indicatorContainer;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public View getDivider() {
            return divider;
        }

        public void setDivider(View divider) {
            this.divider = divider;
        }
    }

    /**
     * Views of a count-1 child row. It has no arrow or divider because child rows hide the
     * indicator.
     */
    public static class ChildGroupHolder{
        public View container;
        public FrameLayout indicatorContainer;
        public TextView title;
        public ImageView icon;

        public View getContainer() {
            return container;
        }

        public void setContainer(View container) {
            this.container = container;
        }

        public FrameLayout getIndicatorContainer() {
            return indicatorContainer;
        }

        public void setIndicatorContainer(FrameLayout indicatorContainer) {
            this.indicatorContainer = indicatorContainer;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }
    }

    /**
     * onGroupClick comes only from count-0 group rows and onChildClick only from count-0 child
     * rows; count-1 rows never call this listener.
     */
    public interface CategoryClickListener{
        void onGroupClick(int groupPosition);

        void onChildClick(int groupPosition, int childPosition);
    }
}
