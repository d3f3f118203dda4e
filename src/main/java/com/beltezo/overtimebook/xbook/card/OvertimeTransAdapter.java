/*
 * Renders a list of overtime card items as either a salary-setup tip row or an overtime record
 * row. The view type comes from each item's class, and onCreateViewHolder inflates the matching
 * layout for it. onBindViewHolder fills the row from the TrackedItem getters, while previewMode
 * and hideMoney decide whether amounts are shown and rows are clickable. Tapping a record opens
 * OvertimeEditActivity with a mode code picked in openEditActivity, and tapping the tip opens
 * SettingSalaryActivity. The owning widget replaces the whole list through setItems.
 */
package com.beltezo.overtimebook.xbook.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.add.OvertimeEditActivity;
import com.beltezo.overtimebook.biz.setting.SettingSalaryActivity;
import com.beltezo.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.DrawableLookup;
import unnamed.OvertimeCardItem;
import unnamed.TrackedItem;

public class OvertimeTransAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<OvertimeCardItem> items;
    public boolean previewMode;

    /**
     * Re-binds every visible row so that the money column is hidden or shown again without
     * replacing the list.
     */
    public void setHideMoney(boolean hideMoney) {
        this.hideMoney = hideMoney;
        notifyDataSetChanged();
    }

    /**
     * True hides the amount text on record rows, just as previewMode does.
     */
    public boolean hideMoney;

    public OvertimeTransAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps a reference to the given list rather than a copy, so the caller must not change it
     * afterwards without notifying the adapter.
     */
    public void setItems(List<OvertimeCardItem> items, boolean previewMode, boolean hideMoney) {
        this.items = items;
        this.previewMode = previewMode;
        this.hideMoney = hideMoney;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0: salary setting tip, 1: overtime record row
    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a TrackedItem nor a TipItem also falls through to type 1, so
        // every non-tip item must be a TrackedItem or the cast in onBindViewHolder fails.
        if (items.get(position) instanceof TrackedItem) {
            return 1;
        } else if (items.get(position) instanceof TipItem) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final TrackedItem item = (TrackedItem) items.get(position);
            // Only rows with isActive true show the date header, with the title as the day and the
            // subtitle as the week.
            if (item.isActive()) {
                itemViewHolder.dateLayout.setVisibility(View.VISIBLE);
                itemViewHolder.dayText.setText(item.getTitle());
                itemViewHolder.weekText.setText(item.getSubtitle());
            } else {
                itemViewHolder.dateLayout.setVisibility(View.GONE);
            }

            itemViewHolder.iconView.setImageResource(DrawableLookup.getDrawableId(item.getDetail()));
            itemViewHolder.titleText.setText(item.getTag());
            itemViewHolder.moneyText.setText(item.getSummary());

            // Either flag hides the amount; otherwise the text colour is color_g when isVisible is
            // true and color_r when it is false.
            if (previewMode || hideMoney) {
                itemViewHolder.moneyText.setVisibility(View.GONE);
            } else {
                itemViewHolder.moneyText.setVisibility(View.VISIBLE);
                if (item.isVisible()) {
                    itemViewHolder.moneyText.setTextColor(BaseApplication.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_g));
                } else {
                    itemViewHolder.moneyText.setTextColor(BaseApplication.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_r));
                }
            }
            // The subtitle line collapses when the label is null or empty, so rows without a label
            // keep a single line.
            if (TextUtils.isEmpty(item.getLabel())) {
                itemViewHolder.subtitleText.setVisibility(View.GONE);
            } else {
                itemViewHolder.subtitleText.setVisibility(View.VISIBLE);
                itemViewHolder.subtitleText.setText(item.getLabel());
            }
            // In preview mode no click listener is attached, so the rows cannot open the editor.
            if (!previewMode) {
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEditActivity(item);
                    }
                });
            }
        } else if (holder instanceof TipViewHolder) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            tipViewHolder.settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SettingSalaryActivity.class);
                    context.startActivity(intent);
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 gets the tip layout; any other type gets the record row layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.over_time_trans_tip_layout, parent, false);
            return new TipViewHolder(view);
        }
        View view = inflater.inflate(R.layout.main_page_overtime_trans_widget_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Picks the editor mode from whichever payload is present, checking the primary payload first.
     * A primary payload of type 1 opens mode 1 and any other type opens mode 0, both keyed by
     * recordId. An alternate payload of type 1 opens mode 3 and any other type opens mode 2, both
     * keyed by ownerId. If neither payload is present, nothing opens.
     */
    public final void openEditActivity(TrackedItem item) {
        if (item.getPayload() != null) {
            if (item.getPayload().getType() == 1) {
                OvertimeEditActivity.start6(context, 1, item.getPayload().getRecordId());
            } else {
                OvertimeEditActivity.start6(context, 0, item.getPayload().getRecordId());
            }
        } else if (item.getAlternatePayload() != null) {
            if (item.getAlternatePayload().getType() == 1) {
                OvertimeEditActivity.start6(context, 3, item.getAlternatePayload().getOwnerId());
            } else {
                OvertimeEditActivity.start6(context, 2, item.getAlternatePayload().getOwnerId());
            }
        }
    }

    /**
     * Caches the record row's child views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout dateLayout;
        public TextView dayText;
        public TextView weekText;
        public ImageView iconView;
        public TextView titleText;
        public TextView subtitleText;
        public FontTextView moneyText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dateLayout = itemView.findViewById(R.id.date_ly);
            dayText = itemView.findViewById(R.id.day_tv);
            weekText = itemView.findViewById(R.id.week_tv);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            subtitleText = itemView.findViewById(R.id.subtitle_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
        }

    }

    /**
     * Has no members; it only marks the list position where the salary tip row is drawn.
     */
    public static class TipItem implements OvertimeCardItem {

    }

    /**
     * Holds the tip row's setting button, which the adapter wires to open the salary settings
     * screen.
     */
    public static class TipViewHolder extends RecyclerView.ViewHolder {
        public View settingView;

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
            settingView = itemView.findViewById(R.id.setting_v);
        }
    }

}
