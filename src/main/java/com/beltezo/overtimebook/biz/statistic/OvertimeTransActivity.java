/*
 * Lists overtime records and transactions from OvertimeMainViewModel in a swipeable RecyclerView
 * and lets the user edit, delete, add or filter them. Each TrackedItem carries either a record
 * payload or an alternate transaction payload, and delete and openEditor branch on which one is
 * set. Adapter callbacks arrive as positions and are resolved through salaryAdapter.getItem. The
 * filter screen's result, or any broadcast key from getSupportedKeys, calls viewModel.update, and
 * its LiveData then replaces the adapter's items.
 */
package com.beltezo.overtimebook.biz.statistic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.add.OvertimeAddActivity;
import com.beltezo.overtimebook.biz.add.OvertimeEditActivity;
import com.beltezo.overtimebook.biz.setting.SettingFilterActivity;
import com.beltezo.overtimebook.biz.setting.SettingSalaryActivity;
import com.beltezo.overtimebook.biz.statistic.adapter.SalaryAdapter;
import com.beltezo.overtimebook.biz.viewmodel.OvertimeMainViewModel;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.OvertimeRepository;
import unnamed.SwipeManager;
import unnamed.TrackedItem;
import unnamed.SwipeConfig;
import unnamed.EventTracker6;

public class OvertimeTransActivity extends BaseToolBarActivity {
    public OvertimeMainViewModel viewModel;

    public SalaryAdapter salaryAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime_trans);
        setBackTitle2(getString(R.string.overtime_statistic_trans_record));

        salaryAdapter = new SalaryAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        SwipeConfig swipeConfig = new SwipeConfig();

        swipeConfig.setInterceptScrolling(true);
        swipeConfig.setEnabled(true);

        SwipeManager swipeManager = new SwipeManager();
        // The RecyclerView gets the wrapper from SwipeManager, not salaryAdapter itself, while
        // salaryAdapter stays the source for every getItem lookup.
        RecyclerView.Adapter salaryWrapAdapter = swipeManager.createWrappedAdapter(salaryAdapter);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(salaryWrapAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        // Both swipe helpers are attached only after the wrapped adapter has been set on the
        // RecyclerView.
        swipeConfig.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);

        bindRecyclerHeader(0, recyclerView, salaryWrapAdapter);

        // Picks a divider for each row: none when the row has no item, a full-width line when the
        // next item is active, and the inset line otherwise, including when getItem returns null
        // for the next position. For example, a row followed by an active item gets the full line.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
                    @Override
                    public Drawable drawableProvider(int position, RecyclerView parent) {
                        TrackedItem item = salaryAdapter.getItem(position);
                        if (item == null) {
                            return ContextCompat.getDrawable(BaseApplication.context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12);
                        }

                        TrackedItem nextItem = salaryAdapter.getItem(position + 1);
                        if (nextItem != null && nextItem.isActive()) {
                            return ContextCompat.getDrawable(BaseApplication.context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_v12);
                        }
                        return ContextCompat.getDrawable(BaseApplication.context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12);
                    }
                }).build());

        // Every position-based callback looks the item up again and ignores a null result, so a
        // position with no item does nothing.
        salaryAdapter.setListener(new SalaryAdapter.OnRecordActionListener() {
            @Override
            public void onDeleteClick(int position) {
                TrackedItem item = salaryAdapter.getItem(position);
                if (item != null) {
                    delete(item);
                }
            }

            @Override
            public void onSalarySettingClick() {
                EventTracker6.logClickEvent("\u5de5\u8d44\u660e\u7ec6_\u524d\u5f80\u8bbe\u7f6e");
                startActivity(new Intent(activity, SettingSalaryActivity.class));
            }

            @Override
            public void onCycleClick() {
                openFilterActivity();
            }

            @Override
            public void onEditClick(int position) {
                TrackedItem data = salaryAdapter.getItem(position);
                if (data != null) {
                    openEditor(data);
                }
            }

            @Override
            public void onAddRecordClick() {
                EventTracker6.logClickEvent("\u5de5\u8d44\u660e\u7ec6_\u8bb0\u4e00\u7b14");
                startActivity(new Intent(activity, OvertimeAddActivity.class));
            }

            @Override
            public void onItemClick(int position) {
                TrackedItem data = salaryAdapter.getItem(position);
                if (data != null) {
                    openEditor(data);
                }
            }
        });

        // Runs after the adapter and listener are set up, so the first delivered list lands in a
        // ready adapter.
        observeViewModel();

        EventTracker6.logClickEvent("\u9996\u9875_\u5e95\u90e8\u5bfc\u822a_\u52a0\u73ed");
        EventTracker6.logView("\u52a0\u73ed\u8bb0\u5f55_\u9996\u9875_\u6d4f\u89c8");
    }

    public final void observeViewModel() {
        // Scoped to this activity, so the same instance serves the later update calls from
        // onActivityResult and onReceive2.
        viewModel = new ViewModelProvider(this).get(OvertimeMainViewModel.class);

        // Observed with the activity as owner. Each non-null list replaces the adapter's items,
        // and a null one is skipped.
        viewModel.getLiveData().observe(this, new Observer<List<TrackedItem>>() {
            @Override
            public void onChanged(@Nullable List<TrackedItem> items) {
                if (salaryAdapter == null || items == null) {
                    return;
                }
                salaryAdapter.setItems(items);
            }
        });
    }

    /**
     * The record payload takes precedence: the transaction is deleted only when there is no record
     * payload, and an item with neither does nothing. The adapter's list is not touched here.
     */
    private void delete(TrackedItem item) {
        if (item.getPayload() != null) {
            OvertimeRepository.getInstance().deleteRecord(item.getPayload());
        } else if (item.getAlternatePayload() != null) {
            OvertimeRepository.getInstance().deleteTransaction(item.getAlternatePayload());
        }
    }

    /**
     * Maps the item to an editor mode. Record type 1 gives mode 1 and any other record type gives
     * mode 0, both with the record id. Transaction type 1 gives mode 3 and any other type gives
     * mode 2, both with the owner id. For example, a transaction of type 5 opens mode 2.
     */
    public final void openEditor(TrackedItem item) {
        if (item.getPayload() != null) {
            if (item.getPayload().getType() == 1) {
                OvertimeEditActivity.start6(this, 1, item.getPayload().getRecordId());
            } else {
                OvertimeEditActivity.start6(this, 0, item.getPayload().getRecordId());
            }
        } else if (item.getAlternatePayload() != null) {
            if (item.getAlternatePayload().getType() == 1) {
                OvertimeEditActivity.start6(this, 3, item.getAlternatePayload().getOwnerId());
            } else {
                OvertimeEditActivity.start6(this, 2, item.getAlternatePayload().getOwnerId());
            }
        }
    }

    public final void openFilterActivity() {
        EventTracker6.logClickEvent("\u52a0\u73ed\u8bb0\u5f55_\u9996\u9875_\u7b5b\u9009\u65f6\u95f4");

        Intent intent = new Intent(this, SettingFilterActivity.class);
        // Sends the current year, month and cycle day. onActivityResult reads year and month back
        // under the same keys.
        intent.putExtra("time_year", viewModel.getYear());
        intent.putExtra("time_month", viewModel.getMonth());
        intent.putExtra("time_cycle", viewModel.getCycleDay());
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (viewModel != null) {
                // Missing extras default to the current values, so they count as no change, and
                // only a differing year or month reloads. For example, month 5 returned as 6 in
                // the same year calls update with the new pair. The cycle day is not read back.
                int time_year = data.getIntExtra("time_year", viewModel.getYear());
                int time_month = data.getIntExtra("time_month", viewModel.getMonth());
                if (time_year != viewModel.getYear() || time_month != viewModel.getMonth()) {
                    viewModel.update(time_year, time_month);
                }
            }
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // Keys this activity reports as handled, and onReceive2 treats all of them the same way.
        return new String[]{"overtime_salary_config_change", "overtime_deduction_config_change",
                "overtime_absence_config_change", "overtime_cycle_config_change",
                "overtime_salary_change", "overtime_transaction_update",
                "overtime_record_update", "syncFinish"};
    }

    @Override
    public void onReceive2(String key, Bundle bundle) {
        // The key and bundle are ignored: every notification reloads with the no-argument update,
        // and nothing happens before observeViewModel has created the ViewModel.
        if (viewModel != null) {
            viewModel.update();
        }
    }
}
