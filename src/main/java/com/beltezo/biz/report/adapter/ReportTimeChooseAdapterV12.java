/*
 * Fills a ListView with seven fixed time-range labels for report filtering and marks the current
 * choice held in presenter.data. Rows 0 to 5 show a check icon when their index equals the time
 * type, and row 6 shows a switch instead. Tapping that switch goes through CustomClickListener,
 * which updates presenter.data and tells chooseView to enable or cancel custom time. It then calls
 * notifyDataSetChanged, so getView redraws every row from the new state.
 */
package com.beltezo.biz.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.beltezo.BaseApplication;
import com.beltezo.biz.report.base.BaseContract;
import com.beltezo.biz.report.presenter.ReportTimeChoosePresenter;
import com.beltezo.trans.R;

/**
 * 筛选中的时间条目适配器V12
 */
public class ReportTimeChooseAdapterV12 extends BaseAdapter {
    public Context context;
    public ReportTimeChoosePresenter presenter;
    public BaseContract.ReportTimeChooseView chooseView;

    /**
     * Built when the adapter is constructed, so BaseApplication.context must already be set. The
     * array order fixes which time type index each row stands for.
     */
    public final String[] dateLabels = {
            BaseApplication.context.getString(R.string.trans_common_res_id_234),
            BaseApplication.context.getString(R.string.trans_common_res_id_455),
            BaseApplication.context.getString(R.string.trans_common_res_id_434),
            BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_132),
            BaseApplication.context.getString(R.string.trans_common_res_id_433),
            BaseApplication.context.getString(R.string.trans_common_res_id_197),
            BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_489)};

    public String[] items;
    /**
     * Holds only the listener bound by the latest getView call for row 6, and is cleared when any
     * other row is bound.
     */
    public CustomClickListener clickListener;

    public ReportTimeChooseAdapterV12(Context c, ReportTimeChoosePresenter presenter, BaseContract.ReportTimeChooseView chooseView) {
        super();
        this.context = c;
        this.presenter = presenter;
        this.chooseView = chooseView;
        items = dateLabels;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int position) {
        return items == null ? "" : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs once per
        // inflated row.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.date_choose_lv_item_v12, parent, false);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.dateText = (TextView) convertView.findViewById(R.id.date_choose_date_tv);
            holder.chooseIcon = (ImageView) convertView.findViewById(R.id.date_choose_choose_iv);
            holder.customSwitch = (SwitchCompat) convertView.findViewById(R.id.date_choose_custom_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dateText.setText(getItem(position));
        // position 6 is the custom time entry, shown with a switch instead of a check icon
        if (position == presenter.data.getTimeType() && position != 6) {
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIcon.setVisibility(View.GONE);
        }
        // Both branches reset the switch, listener and divider, because a recycled view may have
        // been row 6 before. Example: with time type 2, row 2 shows the icon and row 6 shows its
        // switch unchecked.
        if (position == 6) {
            clickListener = new CustomClickListener(holder.customSwitch);
            holder.customSwitch.setOnClickListener(clickListener);
            holder.divider.setVisibility(View.GONE);
            holder.customSwitch.setVisibility(View.VISIBLE);
            if (presenter.data.getTimeType() != position) {
                holder.customSwitch.setChecked(false);
            } else {
                holder.customSwitch.setChecked(true);
            }
        } else {
            clickListener = null;
            holder.customSwitch.setOnClickListener(null);
            holder.divider.setVisibility(View.VISIBLE);
            holder.customSwitch.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView dateText;
        public ImageView chooseIcon;
        public SwitchCompat customSwitch;
        public View divider;
    }

    public class CustomClickListener implements View.OnClickListener {
        public SwitchCompat switchView;

        public CustomClickListener(SwitchCompat switchView) {
            this.switchView = switchView;
        }

        @Override
        public void onClick(View v) {
            // Marks the time as changed before either branch runs.
            presenter.data.setTimeChanged(true);
            // Switching on saves the previous type as the last time type and sets the type to 6.
            // It also copies the current start and end times into the custom range. Switching off
            // hands over to presenter.cancelCustomTime.
            if (presenter.data.getTimeType() != 6) {
                switchView.setChecked(true);
                presenter.data.setLastTimeType(presenter.data.getTimeType());
                presenter.data.setTimeType(6);
                presenter.data.setCustomStartTime(presenter.data.getStartTime());
                presenter.data.setCustomEndTime(presenter.data.getEndTime());
                chooseView.setCustomEnabled(true, true);
                chooseView.setSelectedIndex(1);
            } else {
                switchView.setChecked(false);
                presenter.cancelCustomTime();
                chooseView.setCustomChecked(true);
            }
            ReportTimeChooseAdapterV12.this.notifyDataSetChanged();
        }
    }
}
