/*
 * Shows a list of TemplateWrapper items as two row types: header rows for wrappers that report
 * isMessage, and template rows for the rest. A template row shows the icon, name, amount, memo and
 * reminder details. hideAddItem changes the layout: it hides the header whose text equals one
 * string resource and template rows whose first reminder time is Long.MIN_VALUE, and it shows sort
 * and delete icons on the other template rows. Delete taps are forwarded by position to the
 * listener from setOnItemClickListener. Views are recycled through holders stored in each view's
 * tag.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.trans.R;

public class TransactionTemplateAdapter extends BaseListAdapter<TemplateWrapper> {
    /**
     * Loaded once when the class initializes, so BaseApplication.application must already be set.
     * It is used as a format pattern that receives the formatted next reminder time.
     */
    public final static String durationFormat;
    public Resources resources;
    /**
     * May be null; a delete tap checks it at click time, so it can be set after rows are bound.
     */
    public OnItemClickListener2 itemClickListener;
    /**
     * Changed through setHideAddItem, which rebinds the list.
     */
    public boolean hideAddItem;

    static {
        durationFormat = BaseApplication.application.getString(R.string.trans_common_res_id_761);
    }

    public TransactionTemplateAdapter(Context context) {
        // A layout id of 0 is passed because createView inflates its own layout for each row type.
        super(context, 0);
        this.resources = context.getResources();
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int type) {
        View view;
        TemplateWrapper templateWrapper = getItem(position);
        // Rows with view type 0 are headers, and view type 1 rows are templates; getItemViewType
        // derives the type from isMessage.
        if (getItemViewType(position) == 0) {
            // A holder is built only for new views. A recycled view is expected to come from the
            // same row type, so its tag already holds the matching holder.
            if (convertView == null) {
                view = getInflater().inflate(R.layout.travel_trans_template_list_view_header_v12, parent, false);
                HeaderViewHolder holder = new HeaderViewHolder();
                holder.headerText = (TextView) view.findViewById(R.id.header_tv);
                holder.headerLayout = (FrameLayout) view.findViewById(R.id.header_fl);
                view.setTag(holder);
            } else {
                view = convertView;
            }

            HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
            // The first row has no top padding, and any later header gets 4 dp of space above it.
            // Both branches set padding, so a recycled view never keeps a stale value.
            if (position != 0) {
                holder.headerLayout.setPadding(0, ContextDimensionsKt.dipToPx(getContext(), 4.0F), 0, 0);
            } else {
                holder.headerLayout.setPadding(0, 0, 0, 0);
            }
            holder.headerText.setText(templateWrapper.getText());

            // Visibility is set in both branches, so a recycled header hidden earlier shows again
            // when it no longer matches.
            if (hideAddItem && TextUtils.equals(templateWrapper.getText(), BaseApplication.application.getString(R.string.trans_common_res_id_734))) {
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                view = getInflater().inflate(R.layout.trans_template_list_item_layout_v12, parent, false);
                ItemViewHolder holder = new ItemViewHolder();
                ItemViewHolder.setRootLayout(holder, view.findViewById(R.id.rl_add_trans_template_list_item));
                ItemViewHolder.setIconView(holder, (ImageView)view.findViewById(R.id.trans_template_icon_iv));
                ItemViewHolder.setRemindTypeView(holder, (TextView)view.findViewById(R.id.trans_template_remind_type_tv));
                ItemViewHolder.setNextRemindTimeView(holder, (TextView)view.findViewById(R.id.trans_template_next_remind_time_tv));
                ItemViewHolder.setMemoView(holder, (TextView)view.findViewById(R.id.trans_template_memo_tv));
                ItemViewHolder.setNameView(holder, (TextView)view.findViewById(R.id.trans_template_name));
                ItemViewHolder.setAmountView(holder, (TextView)view.findViewById(R.id.trans_template_amount));
                ItemViewHolder.setDividerLine(holder, view.findViewById(R.id.trans_template_item_div_line));

                ItemViewHolder.setSortIcon(holder, (ImageView) view.findViewById(R.id.operation_sort_iv));
                ItemViewHolder.setDeleteIcon(holder, (ImageView) view.findViewById(R.id.operation_delete_iv));

                view.setTag(holder);
            } else {
                view = convertView;
            }

            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            // getTemplate is used without a null check on template rows.
            TransactionTemplateVo template = templateWrapper.getTemplate();
            String templateName = template.getName();
            // An empty name shows a blank row; the else branch clears the texts and the icon.
            if (!TextUtils.isEmpty(templateName)) {
                CategoryVo category = template.getCategoryVo();
                if (category != null) {
                    category = CategoryVo.copy(category);
                }
                // Types 0 and 1 get colors g and r plus a category icon, and type 3 gets the
                // on-surface color plus the transfer icon. Other types keep color_h and set no
                // icon.
                int typeId = template.getType();
                int textColor = resources.getColor(com.zenlanix.lib.base.R.color.color_h);
                if (typeId == 0) {
                    textColor = resources.getColor(com.zenlanix.lib.base.R.color.color_g);
                    loadCategoryIcon(category, ItemViewHolder.getIconView(holder));
                } else if (typeId == 1) {
                    textColor = resources.getColor(com.zenlanix.lib.base.R.color.color_r);
                    loadCategoryIcon(category, ItemViewHolder.getIconView(holder));
                } else if (typeId == 3) {
                    textColor = resources.getColor(com.beltezo.widget.R.color.color_on_surface_80);
                    ItemViewHolder.getIconView(holder).setImageResource(BasicDataIconHelper.getTransferIconRes());
                }
                // There are three reminder cases. A positive first reminder time shows the repeat
                // type name and the next occurrence after advanceToFuture. Long.MIN_VALUE shows a
                // fixed label and the trigger time. Zero or other negative values hide both views.
                if (template.getFirstReminderTime() > 0){
                    ItemViewHolder.getRemindTypeView(holder).setVisibility(View.VISIBLE);
                    ItemViewHolder.getNextRemindTimeView(holder).setVisibility(View.VISIBLE);
                    // The text is a middle dot followed by durationFormat filled with the date and
                    // time, formatted to the minute.
                    String nextTransRemindTime = "·" + String.format(durationFormat, DateUtil.formatDateTimeMinute(TransTemplateUtil.advanceToFuture(template.getRepeatType(), template.getFirstReminderTime())));
                    ItemViewHolder.getRemindTypeView(holder).setText(TransactionRecord2.getTypeName(template.getRepeatType()));
                    ItemViewHolder.getNextRemindTimeView(holder).setText(nextTransRemindTime);
                } else if (template.getFirstReminderTime() == Long.MIN_VALUE){
                    ItemViewHolder.getRemindTypeView(holder).setVisibility(View.VISIBLE);
                    ItemViewHolder.getNextRemindTimeView(holder).setVisibility(View.VISIBLE);
                    String nextTransRemindTime = "·"+ DateUtil.formatDateTimeMinute(template.getTriggerTime());
                    ItemViewHolder.getRemindTypeView(holder).setText(BaseApplication.application.getString(R.string.add_trans_template_res_id_0));
                    ItemViewHolder.getNextRemindTimeView(holder).setText(nextTransRemindTime);
                } else {
                    ItemViewHolder.getRemindTypeView(holder).setVisibility(View.GONE);
                    ItemViewHolder.getNextRemindTimeView(holder).setVisibility(View.GONE);
                }
                ItemViewHolder.getMemoView(holder).setText(template.getMemo());
                // The memo row collapses when the memo is empty, so rows without a memo stay
                // compact.
                if (TextUtils.isEmpty(template.getMemo())){
                    ItemViewHolder.getMemoView(holder).setVisibility(View.GONE);
                }else{
                    ItemViewHolder.getMemoView(holder).setVisibility(View.VISIBLE);
                }
                // The amount always comes from getOutMoney; only its color depends on the type.
                String moneyText = MoneyFormatUtil.formatMoney(template.getOutMoney());

                ItemViewHolder.getNameView(holder).setText(templateName);
                ItemViewHolder.getAmountView(holder).setText(moneyText);
                ItemViewHolder.getAmountView(holder).setTextColor(textColor);

            } else {
                ItemViewHolder.getNameView(holder).setText("");
                ItemViewHolder.getAmountView(holder).setText("");
                ItemViewHolder.getMemoView(holder).setText("");
                ItemViewHolder.getRemindTypeView(holder).setVisibility(View.GONE);
                // INVISIBLE keeps the next-time view's space, while the remind-type view is
                // removed with GONE.
                ItemViewHolder.getNextRemindTimeView(holder).setVisibility(View.INVISIBLE);
                ItemViewHolder.getIconView(holder).setImageDrawable(null);
            }

            // A selected row has no divider. With hideAddItem the divider uses a drawable, and
            // otherwise a plain divider color.
            if (templateWrapper.isSelected()){
                ItemViewHolder.getDividerLine(holder).setVisibility(View.GONE);
            } else if (hideAddItem) {
                ItemViewHolder.getDividerLine(holder).setVisibility(View.VISIBLE);
                ItemViewHolder.getDividerLine(holder).setBackgroundResource(R.drawable.trans_template_list_item_div_v12);
            } else {
                ItemViewHolder.getDividerLine(holder).setVisibility(View.VISIBLE);
                ItemViewHolder.getDividerLine(holder).setBackgroundColor(getContext().getResources().getColor(com.beltezo.widget.R.color.color_divider_EA));
            }

            // With hideAddItem, rows with the Long.MIN_VALUE marker are hidden, and the rest show
            // the delete and sort icons. Without it, every row is shown and both icons are hidden.
            if (hideAddItem && template.getFirstReminderTime() != Long.MIN_VALUE){
                view.setVisibility(View.VISIBLE);
                ItemViewHolder.getDeleteIcon(holder).setVisibility(View.VISIBLE);
                ItemViewHolder.getSortIcon(holder).setVisibility(View.VISIBLE);
            } else if (hideAddItem && template.getFirstReminderTime() == Long.MIN_VALUE){
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                ItemViewHolder.getDeleteIcon(holder).setVisibility(View.GONE);
                ItemViewHolder.getSortIcon(holder).setVisibility(View.GONE);
            }


            // The listener is set again on every bind, so the captured position matches the row
            // currently shown in this recycled view.
            ItemViewHolder.getDeleteIcon(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemClickListener(TransactionTemplateAdapter.this) != null){
                        getItemClickListener(TransactionTemplateAdapter.this).onItemClick(position);
                    }
                }
            });

            // The last item of a group gets rounded bottom corners
            if (position != getItems().size() - 1 && getItemViewType(position+1) != 0){
                // A row gets a flat surface color when it is not last and the next item is another
                // template row. Otherwise it gets the rounded bottom drawable. With items header,
                // template, template, header, only the third row is rounded.
                ItemViewHolder.getRootLayout(holder).setBackgroundColor(resources.getColor(com.beltezo.widget.R.color.color_surface));
            }else{
                ItemViewHolder.getRootLayout(holder).setBackgroundResource(R.drawable.add_trans_template_white_down_radius_v12);
            }



        } else {
            // getItemViewType returns only 0 or 1, so positions in the list never reach this
            // branch.
            view = convertView;

        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Headers, empty wrappers and wrappers without a template all get id 0, so ids are not
        // unique across rows.
        TemplateWrapper wrapper = getItem(position);
        if (wrapper.isMessage() || wrapper.isEmpty()) {
            return 0;
        }

        TransactionTemplateVo template = wrapper.getTemplate();
        return template != null ? template.getId() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isMessage() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType can return, 0 and 1, for recycling to
        // work.
        return 2;// Header and template item
    }

    public void setHideAddItem(boolean hideAddItem) {
        this.hideAddItem = hideAddItem;
        // The change affects header and template visibility and the icons on every row, so all
        // visible rows are rebound.
        notifyDataSetChanged();
    }

    /**
     * A null category leaves the view unchanged. Otherwise a Coil request is enqueued that shows
     * the default category icon as its placeholder and on error, with hardware bitmaps disabled.
     */
    public final void loadCategoryIcon(CategoryVo category, ImageView view) {
        if (category != null) {
            coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(view.getContext())
                    .target(view)
                    .placeholder(BasicDataIconHelper.getDefaultCategoryIconRes())
                    .error(BasicDataIconHelper.getDefaultCategoryIconRes())
                    .allowHardware(false);

            String iconName = category.getIconName();
            // The data source is chosen in order: an empty icon name gives the default resource, a
            // name known to IconResources gives its resource id, and any other name gives the path
            // from resolveIconPath.
            if (TextUtils.isEmpty(iconName)) {
                builder.data(BasicDataIconHelper.getDefaultCategoryIconRes());
            } else if (IconResources.containsIcon(iconName)) {
                builder.data(IconResources.getIconResId(iconName));
            } else {
                builder.data(BasicDataIconHelper.resolveIconPath(iconName));
            }

            ImageLoaderProvider.get(view.getContext()).enqueue(builder.build());
        }
    }

    // Header
    public static class HeaderViewHolder {
        /**
         * Caches a header row's views in the view tag, so recycled headers skip findViewById.
         */
        public FrameLayout headerLayout;
        public TextView headerText;
    }

    // Item
    public static class ItemViewHolder {
        /**
         * Caches a template row's views, which createView reaches only through the static
         * accessors below.
         */
        public RelativeLayout rootLayout;
        public ImageView iconView;
        public ImageView sortIcon;
        public ImageView deleteIcon;
        public TextView nameView;
        public TextView remindTypeView;
        public TextView nextRemindTimeView;
        public TextView memoView;
        public TextView amountView;
        public View dividerLine;

        public static RelativeLayout getRootLayout(ItemViewHolder holder) {
            return holder.rootLayout;
        }

        public static void setRootLayout(ItemViewHolder holder, RelativeLayout rootLayout) {
            holder.rootLayout = rootLayout;
        }

        public static ImageView getIconView(ItemViewHolder holder) {
            return holder.iconView;
        }

        public static void setIconView(ItemViewHolder holder, ImageView iconView) {
            holder.iconView = iconView;
        }

        public static ImageView getSortIcon(ItemViewHolder holder) {
            return holder.sortIcon;
        }

        public static void setSortIcon(ItemViewHolder holder, ImageView sortIcon) {
            holder.sortIcon = sortIcon;
        }

        public static ImageView getDeleteIcon(ItemViewHolder holder) {
            return holder.deleteIcon;
        }

        public static void setDeleteIcon(ItemViewHolder holder, ImageView deleteIcon) {
            holder.deleteIcon = deleteIcon;
        }

        public static TextView getNameView(ItemViewHolder holder) {
            return holder.nameView;
        }

        public static void setNameView(ItemViewHolder holder, TextView nameView) {
            holder.nameView = nameView;
        }

        public static TextView getRemindTypeView(ItemViewHolder holder) {
            return holder.remindTypeView;
        }

        public static void setRemindTypeView(ItemViewHolder holder, TextView remindTypeView) {
            holder.remindTypeView = remindTypeView;
        }

        public static TextView getNextRemindTimeView(ItemViewHolder holder) {
            return holder.nextRemindTimeView;
        }

        public static void setNextRemindTimeView(ItemViewHolder holder, TextView nextRemindTimeView) {
            holder.nextRemindTimeView = nextRemindTimeView;
        }

        public static TextView getMemoView(ItemViewHolder holder) {
            return holder.memoView;
        }

        public static void setMemoView(ItemViewHolder holder, TextView memoView) {
            holder.memoView = memoView;
        }

        public static TextView getAmountView(ItemViewHolder holder) {
            return holder.amountView;
        }

        public static void setAmountView(ItemViewHolder holder, TextView amountView) {
            holder.amountView = amountView;
        }

        public static View getDividerLine(ItemViewHolder holder) {
            return holder.dividerLine;
        }

        public static void setDividerLine(ItemViewHolder holder, View dividerLine) {
            holder.dividerLine = dividerLine;
        }
    }

    /**
     * Receives the adapter position of the row whose delete icon was tapped.
     */
    public interface OnItemClickListener2 {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.itemClickListener = listener;
    }

    /**
     * Static accessor that the delete-click listener uses to read the current listener at tap
     * time.
     */
    public static OnItemClickListener2 getItemClickListener(TransactionTemplateAdapter source) {
        return source.itemClickListener;
    }
}
