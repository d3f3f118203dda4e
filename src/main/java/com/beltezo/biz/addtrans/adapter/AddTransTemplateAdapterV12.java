/*
 * Presents transaction templates as a sectioned list with two row kinds: section headers and
 * template rows. bindItemView picks the kind from getItemViewType and reuses convert views through
 * holders kept in the view tag. It then fills the row from the wrapped TransactionTemplateVo: the
 * amount colour and icon come from the type, the reminder line from the remind time, and the
 * divider and bottom corners from the neighbouring rows. The editMode flag is changed through
 * setEditMode, which rebinds every row. In edit mode some headers and rows are hidden and sort and
 * delete icons appear, and a delete click is passed to deleteListener with the row position.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import coil.Coil;
import coil.request.ImageRequest;

import com.beltezo.BaseApplication;
import com.beltezo.adapter.ArrayAdapter;
import unnamed.BasicDataIconHelper;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransTemplateWrapper;
import com.beltezo.book.db.model.TransactionTemplate;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.trans.R;
import com.beltezo.utils.DateUtils;
import unnamed.MoneyFormatUtil;
import unnamed.TransTemplateUtil;
import com.ixterio.android.extensions.framework.DimenUtils;

public class AddTransTemplateAdapterV12 extends ArrayAdapter<TransTemplateWrapper> {
    /**
     * Read from the application context when the class loads, so BaseApplication.context must
     * already be set. Its single format argument is the formatted next-reminder date.
     */
    public static final String PERIOD_FORMAT = BaseApplication.context.getString(R.string.trans_common_res_id_761);
    /**
     * May be null, in which case delete clicks do nothing.
     */
    public TemplateItemDeleteListener deleteListener;
    public Resources resources;
    /**
     * Read on every bind, so changing it directly without notifying the adapter leaves rows
     * already on screen in the old state.
     */
    public boolean editMode;

    public interface TemplateItemDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Cached in the tag of each header view so a recycled header skips the findViewById calls.
     */
    public static class SectionHeaderViewHolder {
        public FrameLayout container;
        public TextView titleView;
    }

    /**
     * Cached in the tag of each template row view; one holder belongs to exactly one inflated row.
     */
    public static class TemplateViewHolder {
        public TextView amountView;
        public ImageView deleteIcon;
        public TextView remindTypeView;
        public View dividerView;
        public ImageView iconView;
        public RelativeLayout itemLayout;
        public TextView memoView;
        public TextView nameView;
        public TextView remindTimeView;
        public ImageView sortIcon;
    }

    public AddTransTemplateAdapterV12(Context context) {
        super(context, 0);
        resources = context.getResources();
    }

    @Override
    public long getItemId(int position) {
        // Headers, footers and wrappers without a template all report id 0, so ids are unique only
        // among template rows.
        TransTemplateWrapper templateItemWrapper = getItem(position);
        if (templateItemWrapper.isHeader() || templateItemWrapper.isFooter()) {
            return 0;
        }
        TransactionTemplateVo transactionTemplateVo = templateItemWrapper.getTemplate();
        if (transactionTemplateVo != null) {
            return transactionTemplateVo.getId();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0 for headers and 1 for everything else,
        // footers included.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isHeader() ? 0 : 1;
    }

    @Override
    public View bindItemView(int position, View convertView, ViewGroup parent, int itemViewType) {
        View view = convertView;
        TemplateViewHolder holder;
        TransTemplateWrapper templateItemWrapper = getItem(position);
        if (getItemViewType(position) == 0) {
            SectionHeaderViewHolder sectionHeaderViewHolder;
            if (convertView == null) {
                View convertView2 = getInflater().inflate(R.layout.travel_trans_template_list_view_header_v12, parent, false);
                sectionHeaderViewHolder = new SectionHeaderViewHolder();
                sectionHeaderViewHolder.titleView = (TextView) convertView2.findViewById(R.id.header_tv);
                sectionHeaderViewHolder.container = (FrameLayout) convertView2.findViewById(R.id.header_fl);
                convertView2.setTag(sectionHeaderViewHolder);
                view = convertView2;
            } else {
                view = convertView;
                sectionHeaderViewHolder = (SectionHeaderViewHolder) convertView.getTag();
            }
            // Only the first header sits flush; each later header gets 4 dp of top padding to
            // separate it from the section above.
            if (position != 0) {
                sectionHeaderViewHolder.container.setPadding(0, DimenUtils.dpToPx(getContext(), 4.0f), 0, 0);
            } else {
                sectionHeaderViewHolder.container.setPadding(0, 0, 0, 0);
            }
            sectionHeaderViewHolder.titleView.setText(templateItemWrapper.getTitle());
            // In edit mode, the header whose title equals that string resource is hidden. The else
            // branch must reset the view to VISIBLE because a recycled header may still be GONE.
            if (editMode && TextUtils.equals(templateItemWrapper.getTitle(), BaseApplication.context.getString(R.string.trans_common_res_id_734))) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.trans_template_list_item_layout_v12, parent, false);
                TemplateViewHolder templateViewHolder = new TemplateViewHolder();
                templateViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_add_trans_template_list_item);
                templateViewHolder.iconView = (ImageView) convertView.findViewById(R.id.trans_template_icon_iv);
                templateViewHolder.remindTypeView = (TextView) convertView.findViewById(R.id.trans_template_remind_type_tv);
                templateViewHolder.remindTimeView = (TextView) convertView.findViewById(R.id.trans_template_next_remind_time_tv);
                templateViewHolder.memoView = (TextView) convertView.findViewById(R.id.trans_template_memo_tv);
                templateViewHolder.nameView = (TextView) convertView.findViewById(R.id.trans_template_name);
                templateViewHolder.amountView = (TextView) convertView.findViewById(R.id.trans_template_amount);
                templateViewHolder.dividerView = convertView.findViewById(R.id.trans_template_item_div_line);
                templateViewHolder.sortIcon = (ImageView) convertView.findViewById(R.id.operation_sort_iv);
                templateViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.operation_delete_iv);
                convertView.setTag(templateViewHolder);
                holder = templateViewHolder;
                view = convertView;
            } else {
                holder = (TemplateViewHolder) convertView.getTag();
                view = convertView;
            }
            TransactionTemplateVo transactionTemplateVo = templateItemWrapper.getTemplate();
            String templateName = transactionTemplateVo.getTemplateName();
            // A template without a name gets every field cleared, so a recycled row never shows
            // the previous template's data.
            if (TextUtils.isEmpty(templateName)) {
                holder.nameView.setText("");
                holder.amountView.setText("");
                holder.remindTypeView.setVisibility(View.GONE);
                holder.remindTimeView.setVisibility(View.INVISIBLE);
                holder.memoView.setVisibility(View.GONE);
                holder.iconView.setImageDrawable(null);
            } else {
                CategoryVo categoryVo = transactionTemplateVo.getCategory();
                if (categoryVo != null) {
                    categoryVo = CategoryVo.getDisplayCategory(categoryVo);
                }
                int type = transactionTemplateVo.getType();
                // Types other than 0, 1 and 3 keep this default colour and leave the icon view as
                // it was. Types 0 and 1 load the category icon, and type 3 uses the transfer icon.
                int color = this.resources.getColor(com.zenlanix.lib.base.R.color.color_h);
                if (type == 0) {
                    color = this.resources.getColor(com.zenlanix.lib.base.R.color.color_g);
                    loadCategoryIcon(categoryVo, holder.iconView);
                } else if (type == 1) {
                    color = this.resources.getColor(com.zenlanix.lib.base.R.color.color_r);
                    loadCategoryIcon(categoryVo, holder.iconView);
                } else if (type == 3) {
                    color = this.resources.getColor(com.beltezo.widget.R.color.color_on_surface_80);
                    holder.iconView.setImageResource(BasicDataIconHelper.getTransferIconResId());
                }
                String remindText;
                // A positive remind time shows the reminder type plus "·" and the next reminder
                // date computed from the type and time. Long.MIN_VALUE instead shows a fixed label
                // with the transaction time. Any other value hides both views.
                if (transactionTemplateVo.getRemindTime() > 0) {
                    holder.remindTypeView.setVisibility(View.VISIBLE);
                    holder.remindTimeView.setVisibility(View.VISIBLE);
                    remindText = "·" + String.format(PERIOD_FORMAT, new Object[]{DateUtils.formatDate(TransTemplateUtil.getNextRemindTime(transactionTemplateVo.getRemindType(), transactionTemplateVo.getRemindTime()))});
                    holder.remindTypeView.setText(TransactionTemplate.getRemindTypeText(transactionTemplateVo.getRemindType()));
                    holder.remindTimeView.setText(remindText);
                } else if (transactionTemplateVo.getRemindTime() == Long.MIN_VALUE) {
                    holder.remindTypeView.setVisibility(View.VISIBLE);
                    holder.remindTimeView.setVisibility(View.VISIBLE);
                    remindText = "·" + DateUtils.formatDate(transactionTemplateVo.getTransTime());
                    holder.remindTypeView.setText(BaseApplication.context.getString(R.string.add_trans_template_res_id_0));
                    holder.remindTimeView.setText(remindText);
                } else {
                    holder.remindTypeView.setVisibility(View.GONE);
                    holder.remindTimeView.setVisibility(View.GONE);
                }
                holder.memoView.setText(transactionTemplateVo.getMemo());
                // Empty or null memos collapse the memo view so it takes no space.
                if (TextUtils.isEmpty(transactionTemplateVo.getMemo())) {
                    holder.memoView.setVisibility(View.GONE);
                } else {
                    holder.memoView.setVisibility(View.VISIBLE);
                }
                String amountText = MoneyFormatUtil.formatAmount(transactionTemplateVo.getAmount());
                holder.nameView.setText(templateName);
                holder.amountView.setText(amountText);
                holder.amountView.setTextColor(color);
            }
            // The last row of a group has no divider. Other rows use the drawable divider in edit
            // mode and a plain colour otherwise.
            if (templateItemWrapper.isLastInGroup()) {
                holder.dividerView.setVisibility(View.GONE);
            } else if (editMode) {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.dividerView.setBackgroundResource(R.drawable.trans_template_list_item_div_v12);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.dividerView.setBackgroundColor(getContext().getResources().getColor(com.beltezo.widget.R.color.color_divider_EA));
            }
            // Outside edit mode, every row is visible with sort and delete hidden. In edit mode,
            // rows with remind time Long.MIN_VALUE are GONE and all other rows show both icons.
            if (!editMode || transactionTemplateVo.getRemindTime() == Long.MIN_VALUE) {
                if (editMode && transactionTemplateVo.getRemindTime() == Long.MIN_VALUE) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.sortIcon.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.sortIcon.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on every bind, so it always holds the position of the
            // latest bind of this recycled view.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(position);
                    }
                }
            });
            // The last row, or a row followed by a header, gets the rounded-bottom background. The
            // size check comes first so getItemViewType(position + 1) is never asked for a
            // position past the end.
            if (position == getItems().size() - 1 || getItemViewType(position + 1) == 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.add_trans_template_white_down_radius_v12);
            } else {
                holder.itemLayout.setBackgroundColor(this.resources.getColor(com.beltezo.widget.R.color.color_surface));
            }
        }
        return view;
    }

    /**
     * A null category leaves the image view untouched. Otherwise the image source is chosen from
     * the icon name: the default resource when the name is empty, the built-in resource id when it
     * is known, or else the URL from BasicDataIconHelper. The built request is then handed to
     * Coil's loader.
     */
    private void loadCategoryIcon(CategoryVo categoryVo, ImageView imageView) {
        if (categoryVo != null) {
            ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).B(imageView).o(BasicDataIconHelper.getDefaultIconResId()).i(BasicDataIconHelper.getDefaultIconResId()).a(false);
            String iconName = categoryVo.getIconName();
            if (TextUtils.isEmpty(iconName)) {
                builder.f(BasicDataIconHelper.getDefaultIconResId());
            } else if (CommonBasicDataIconResourcesHelper.isBuiltInIcon(iconName)) {
                builder.f(CommonBasicDataIconResourcesHelper.getIconResId(iconName));
            } else {
                builder.f(BasicDataIconHelper.getIconUrl(iconName));
            }
            Coil.a(imageView.getContext()).d(builder.c());
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every visible row so headers, row visibility, dividers and the sort and delete
        // icons follow the new mode.
        notifyDataSetChanged();
    }

    public void setDeleteListener(TemplateItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
