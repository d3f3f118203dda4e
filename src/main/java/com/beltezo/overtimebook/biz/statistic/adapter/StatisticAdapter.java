/*
 * Renders a mixed statistics list in a RecyclerView, where each QueryItem's getType code picks
 * both the layout inflated in onCreateViewHolder and the bind method run in onBindViewHolder.
 * onBindViewHolder casts the item and holder to the concrete pair for that code, so an item's type
 * code must match its class or the cast throws ClassCastException. Group rows show totals, and
 * detail rows show an icon, signed money and divider visibility. Taps on detail rows are forwarded
 * to the optional OnItemClickListener as an adapter position. setItems swaps in a whole new list
 * and redraws every row.
 */
package com.beltezo.overtimebook.biz.statistic.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.widget.PercentLineView;
import com.beltezo.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DoublePoint;
import unnamed.ExpenseItem;
import unnamed.DrawableLookup;
import unnamed.FormatUtils;
import unnamed.MoneyFormatUtil;
import unnamed.OvertimeDetailItem;
import unnamed.OvertimeGroupItem;
import unnamed.PositionedItem;
import unnamed.QueryItem;
import unnamed.TitledAmount;
import unnamed.TypedEntry;

/**
 * 统计列表的列表数据源适配器
 */
public class StatisticAdapter extends RecyclerView.Adapter<StatisticAdapter.BaseViewHolder2>{

    /**
     * Read by every adapter callback; changes made to this list directly appear on screen only
     * after a notify call, which setItems does but direct edits do not.
     */
    public List<QueryItem> items = new ArrayList<>();

    /**
     * May be null; each click handler reads this field at click time, so a listener set after rows
     * are bound still receives taps.
     */
    public OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item's own type code makes RecyclerView recycle holders only between items
        // with the same code, which the casts in onBindViewHolder rely on.
        QueryItem item = items.get(position);
        return item.getType();
    }

    // View types: 1 salary group, 2 salary detail, 3 expense detail, 4 overtime group,
    // 5 overtime detail, 6 absence group, 7 absence detail, anything else empty
    @Override
    @NonNull
    public StatisticAdapter.BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each branch inflates with attachToRoot false because RecyclerView attaches the row
        // itself; passing the parent still lets the layout's params resolve.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_salary_group_layout, viewGroup, false);
            return new StatisticAdapter.SalaryGroupHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_salary_detail_layout, viewGroup, false);
            return new StatisticAdapter.SalaryDetailHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_expense_detail_layout, viewGroup, false);
            return new StatisticAdapter.ExpenseDetailHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_overtime_group_layout, viewGroup, false);
            return new StatisticAdapter.OvertimeGroupHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_overtime_detail_layout, viewGroup, false);
            return new StatisticAdapter.OvertimeDetailHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_absence_group_layout, viewGroup, false);
            return new StatisticAdapter.AbsenceGroupHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_absence_detail_layout, viewGroup, false);
            return new StatisticAdapter.AbsenceDetailHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statistic_item_empty_layout, viewGroup, false);
            return new StatisticAdapter.EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StatisticAdapter.BaseViewHolder2 viewHolder, int position) {
        // The type is checked on the item, not the holder, so the holder made for the same code is
        // assumed; codes outside 1 to 7 bind nothing and leave the empty layout as inflated.
        final QueryItem item = items.get(position);
        if (item.getType() == 1) {
            bindSalaryGroup((TitledAmount) item, (StatisticAdapter.SalaryGroupHolder) viewHolder);
        } else if (item.getType() == 2) {
            bindSalaryDetail((TypedEntry) item, (StatisticAdapter.SalaryDetailHolder) viewHolder);
        } else if (item.getType() == 3) {
            bindExpenseDetail((ExpenseItem) item, (StatisticAdapter.ExpenseDetailHolder) viewHolder);
        } else if (item.getType() == 4) {
            bindOvertimeGroup((OvertimeGroupItem) item, (StatisticAdapter.OvertimeGroupHolder) viewHolder);
        } else if (item.getType() == 5) {
            bindOvertimeDetail((OvertimeDetailItem) item, (StatisticAdapter.OvertimeDetailHolder) viewHolder);
        } else if (item.getType() == 6) {
            bindAbsenceGroup((DoublePoint) item, (StatisticAdapter.AbsenceGroupHolder) viewHolder);
        } else if (item.getType() == 7) {
            bindAbsenceDetail((PositionedItem) item, (StatisticAdapter.AbsenceDetailHolder) viewHolder);
        }
    }

    public final void bindSalaryGroup(TitledAmount group, StatisticAdapter.SalaryGroupHolder holder) {
        // Header row: the title text plus the amount formatted as signed money.
        holder.title.setText(group.getTitle());
        holder.money.setText(MoneyFormatUtil.formatMoneySigned(group.getAmount()));
    }

    public final void bindSalaryDetail(TypedEntry detail, StatisticAdapter.SalaryDetailHolder holder) {
        // The icon is resolved from the label string through DrawableLookup, and the money column
        // shows getRatio formatted as signed money.
        holder.icon.setImageResource(DrawableLookup.getDrawableId(detail.getLabel()));
        holder.title.setText(detail.getName());
        holder.money.setText(MoneyFormatUtil.formatMoneySigned(detail.getRatio()));
        // The top divider follows isVisible and the bottom divider follows isSelected, each set
        // explicitly so a recycled row never keeps a previous item's state.
        holder.topDiv.setVisibility(detail.isVisible() ? View.VISIBLE : View.GONE);
        holder.bottomDiv.setVisibility(detail.isSelected() ? View.VISIBLE : View.GONE);
        // The listener goes on the content child rather than itemView, so taps outside that child
        // are ignored. Rebinding replaces the listener instead of adding one. The position is read
        // when the tap happens, so it reflects moves since binding, and it can be -1 for a row
        // being removed.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public final void bindExpenseDetail(ExpenseItem item, StatisticAdapter.ExpenseDetailHolder holder) {
        holder.category.setText(item.getTitle());
        holder.money.setText(MoneyFormatUtil.formatMoneySigned(item.getMoney()));
        holder.icon.setImageResource(DrawableLookup.getDrawableId(item.getIcon()));
        // The ratio is a fraction scaled to a percentage before formatting: 0.256 becomes 25.6,
        // which is then formatted and given a "%" suffix.
        holder.percent.setText(FormatUtils.formatTwoDecimals(item.getRatio() * 100.0) + "%");
        // The bar takes the unscaled fraction, with two fixed colors parsed from hex on every
        // bind.
        holder.bar.setProgress((float) item.getRatio(), Color.parseColor("#FFB24B"), Color.parseColor("#FF9350"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public final void bindOvertimeGroup(OvertimeGroupItem group, OvertimeGroupHolder holder) {
        // Overtime totals: money as signed money, hours with one decimal.
        holder.money.setText(MoneyFormatUtil.formatMoneySigned(group.getMoney()));
        holder.hour.setText(FormatUtils.formatOneDecimal(group.getHour()));
    }

    public final void bindOvertimeDetail(OvertimeDetailItem item, StatisticAdapter.OvertimeDetailHolder holder) {
        // startX is the rate multiplier, startY the hours, endY the hourly pay and endX the row's
        // total. For startX 1.5 and startY 2, the title is formatTwoDecimals(1.5) + "倍 ⋅ " +
        // formatOneDecimal(2) + "小时".
        double rate = item.getStartX();
        // The hour string is formatted once and reused in both the title and the subtitle.
        String hourStr = FormatUtils.formatOneDecimal(item.getStartY());
        String title = FormatUtils.formatTwoDecimals(rate) + "倍 ⋅ " + hourStr + "小时";
        String subTitle = hourStr + "小时 * " + MoneyFormatUtil.formatMoneySigned(item.getEndY()) + "元/小时";
        holder.title.setText(title);
        holder.subTitle.setText(subTitle);
        holder.money.setText(MoneyFormatUtil.formatMoneySigned(item.getEndX()));
        holder.topDiv.setVisibility(item.isFlagA() ? View.VISIBLE : View.GONE);
        holder.bottomDiv.setVisibility(item.isFlagB() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public final void bindAbsenceGroup(DoublePoint group, StatisticAdapter.AbsenceGroupHolder holder) {
        // x is shown as signed money and y as hours with one decimal.
        holder.money.setText(MoneyFormatUtil.formatMoneySigned(group.getX()));
        holder.hour.setText(FormatUtils.formatOneDecimal(group.getY()));
    }

    public final void bindAbsenceDetail(PositionedItem item, StatisticAdapter.AbsenceDetailHolder holder) {
        // The latitude value is used as the hour count and is appended as is, with no FormatUtils
        // call, unlike the hour values in the other rows.
        String title = item.getLabel() + " ⋅ " + item.getLatitude() + "小时";
        holder.title.setText(title);
        // The longitude value is shown as the money amount, and the icon is resolved from the
        // description string.
        holder.money.setText(MoneyFormatUtil.formatMoneySigned(item.getLongitude()));
        holder.icon.setImageResource(DrawableLookup.getDrawableId(item.getDescription()));
        holder.topDiv.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        holder.bottomDiv.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public QueryItem getItem(int position) {
        // Bounds-checked lookup that returns null for any out-of-range position, including the -1
        // a click handler can pass on for a row being removed.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void setItems(List<QueryItem> items) {
        // The caller's list is stored by reference, so later edits the caller makes to it change
        // what the adapter reads. notifyDataSetChanged then rebinds every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Shared base type that lets onCreateViewHolder return any row holder.
     */
    public static abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(View view) {
            super(view);
        }
    }

    public static class SalaryGroupHolder extends StatisticAdapter.BaseViewHolder2 {
        public TextView title;
        public FontTextView money;

        public SalaryGroupHolder(View view) {
            super(view);
            // The IDs looked up in each holder must exist in the layout inflated for its type; if
            // one is missing, findViewById returns null and binding that view throws.
            title = view.findViewById(R.id.group_title);
            money = view.findViewById(R.id.group_money);
        }
    }

    public static class SalaryDetailHolder extends StatisticAdapter.BaseViewHolder2 {
        public View content;
        public ImageView icon;
        public FontTextView money;
        public TextView title;
        public View topDiv;
        public View bottomDiv;

        public SalaryDetailHolder(View view) {
            super(view);
            // content is the view that receives click listeners for this row type.
            content = view.findViewById(R.id.content);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            money = view.findViewById(R.id.money);
            topDiv = view.findViewById(R.id.top_div);
            bottomDiv = view.findViewById(R.id.bottom_div);
        }
    }

    public static class ExpenseDetailHolder extends StatisticAdapter.BaseViewHolder2 {
        public ImageView icon;
        public TextView category;
        public FontTextView money;
        public TextView percent;
        public PercentLineView bar;

        public ExpenseDetailHolder(View view) {
            super(view);
            // percent and bar are the views that show the expense ratio, as text and as a progress
            // line.
            icon = view.findViewById(R.id.icon);
            category = view.findViewById(R.id.category);
            percent = view.findViewById(R.id.percent);
            money = view.findViewById(R.id.money);
            bar = view.findViewById(R.id.bar);
        }
    }

    public static class OvertimeGroupHolder extends StatisticAdapter.BaseViewHolder2 {
        public FontTextView hour;
        public FontTextView money;

        public OvertimeGroupHolder(View view) {
            super(view);
            // money and hour are looked up here and set in bindOvertimeGroup.
            money = view.findViewById(R.id.money);
            hour = view.findViewById(R.id.hour);
        }
    }

    public static class OvertimeDetailHolder extends StatisticAdapter.BaseViewHolder2 {
        public ImageView icon;
        public FontTextView money;
        public TextView title;
        public TextView subTitle;
        public View topDiv;
        public View bottomDiv;

        public OvertimeDetailHolder(View view) {
            super(view);
            // icon is looked up here, but bindOvertimeDetail never sets it, so it keeps whatever
            // image the layout gives it.
            icon = view.findViewById(R.id.icon);
            money = view.findViewById(R.id.money);
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.sub_title);
            topDiv = view.findViewById(R.id.top_div);
            bottomDiv = view.findViewById(R.id.bottom_div);
        }
    }

    public static class AbsenceGroupHolder extends StatisticAdapter.BaseViewHolder2 {
        public FontTextView hour;
        public FontTextView money;

        public AbsenceGroupHolder(View view) {
            super(view);
            // Same two views as the overtime group row, set in bindAbsenceGroup from a
            // DoublePoint.
            money = view.findViewById(R.id.money);
            hour = view.findViewById(R.id.hour);
        }
    }

    public static class AbsenceDetailHolder extends StatisticAdapter.BaseViewHolder2 {
        public ImageView icon;
        public TextView title;
        public FontTextView money;
        public View topDiv;
        public View bottomDiv;

        public AbsenceDetailHolder(View view) {
            super(view);
            // topDiv and bottomDiv are toggled on every bind from isVisible and isSelected.
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            money = view.findViewById(R.id.money);
            topDiv = view.findViewById(R.id.top_div);
            bottomDiv = view.findViewById(R.id.bottom_div);
        }
    }

    /**
     * Holder for any unknown type code; it binds nothing, so the row shows the empty layout.
     */
    public static class EmptyHolder extends StatisticAdapter.BaseViewHolder2 {
        public EmptyHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the adapter position at tap time; pair it with getItem, which returns null for -1
     * or any other stale position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
