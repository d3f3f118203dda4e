/*
 * Binds rows of a sectioned list, where each row pairs a group title view with an item row showing
 * a currency icon, a name and a subtitle. getView uses the base adapter's section index to decide
 * whether the title shows, and maps the item's icon key to a drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltezo.trans.R;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.GroupTitleRowItemView;

import java.util.List;

public class SectionedItemAdapter extends BaseSectionAdapter {
    public SectionedItemAdapter(Context context, int i, List list, String[] strArr) {
        super(context, i, list, strArr);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup, int i2) {
        SectionViewHolder sectionViewHolder;
        if (view == null) {
            // Row options that never change per item are set once here, and recycled views keep
            // them.
            view = LayoutInflater.from(getContext()).inflate(i2, (ViewGroup) null);
            sectionViewHolder = new SectionViewHolder(view);
            view.setTag(sectionViewHolder);
            sectionViewHolder.itemRow.setDetailed(false);
            sectionViewHolder.itemRow.setLineType(0);
        } else {
            sectionViewHolder = (SectionViewHolder) view.getTag();
        }
        BaseSectionAdapter.SectionItem item = (BaseSectionAdapter.SectionItem) getItem(i);
        // The title shows on the first row of each section, or whenever the item asks for it.
        // Example: sections starting at positions 0 and 3 show titles on rows 0 and 3 only.
        if (i == getPositionForSection(getSectionForPosition(i)) || item.isShowTitle()) {
            sectionViewHolder.titleRow.setVisibility(View.VISIBLE);
            sectionViewHolder.titleRow.setTitle(item.getSectionTitle());
        } else {
            sectionViewHolder.titleRow.setVisibility(View.GONE);
        }
        String icon = item.getIcon();
        // The default key clears the icon instead of looking up a resource.
        if ("currency_icon_default".equals(icon)) {
            sectionViewHolder.itemRow.setIconDrawable((Drawable) null);
        } else {
            sectionViewHolder.itemRow.setIconDrawable(getContext().getResources().getDrawable(CurrencyIconUtils.getIconResId(icon)));
        }
        sectionViewHolder.itemRow.setTitle(item.getName());
        sectionViewHolder.itemRow.setSubTitle(item.getSubTitle());
        return view;
    }

    public static class SectionViewHolder {
        public GroupTitleRowItemView titleRow;

        public BaseRowItemView itemRow;

        public SectionViewHolder(View view) {
            this.titleRow = (GroupTitleRowItemView) view.findViewById(R.id.title_gtriv);
            this.itemRow = (BaseRowItemView) view.findViewById(R.id.item_briv);
        }
    }
}
