/*
 * Lists salary detail entries from the activity-scoped StatisticViewModel and turns clicks on
 * TypedEntry rows into a prompt, a toast or the salary editor. The ViewModel is kept in a field
 * because handleItemClick reads the current salary from it at click time. With no salary set, a
 * dialog offers the salary setting screen. Otherwise the entry's size picks the outcome, and
 * openSalaryEditor passes the salary and a project number to SettingEditSalaryActivity.
 */
package com.beltezo.overtimebook.biz.statistic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseFragment;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.biz.setting.SettingEditSalaryActivity;
import com.beltezo.overtimebook.biz.statistic.adapter.StatisticAdapter;
import com.beltezo.overtimebook.biz.viewmodel.StatisticViewModel;
import com.beltezo.overtimebook.db.entity.OvertimeSalary;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.QueryItem;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TypedEntry;

public class SalaryStatisticFragment extends BaseFragment {
    public StatisticAdapter adapter;
    public EmptyOrErrorLayoutV12 emptyLayout;

    /**
     * Set only in onActivityCreated, and only when an activity is attached; handleItemClick
     * depends on it.
     */
    public StatisticViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyLayout = (EmptyOrErrorLayoutV12) findView(R.id.empty_ly);

        adapter = new StatisticAdapter();

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new StatisticAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                QueryItem item = adapter.getItem(position);
                // Any other QueryItem type is ignored.
                if (item instanceof TypedEntry) {
                    TypedEntry entry = (TypedEntry) item;
                    handleItemClick(entry);
                }
            }
        });

        if (getActivity() != null) {
            // Fetched from the activity, so this fragment shares its data source with the other
            // statistic fragments of that activity.
            viewModel = new ViewModelProvider(getActivity()).get(StatisticViewModel.class);
            viewModel.observeDetailData().observe(getViewLifecycleOwner(), new Observer<List<QueryItem>>() {
                @Override
                public void onChanged(@Nullable List<QueryItem> items) {
                    if (adapter == null || items == null) {
                        return;
                    }
                    // An empty list shows the empty layout, and a null list changes nothing.
                    adapter.setItems(items);

                    if (items.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public final void handleItemClick(TypedEntry entry) {
        // Read on every click rather than when the list loads.
        OvertimeSalary salary = viewModel.getCurrentSalary();
        // With no salary there is nothing to edit, so every entry type leads to the same dialog.
        // Its positive button routes to the salary setting path, and the negative button's
        // listener is empty.
        if (salary == null) {
            // 薪资未设置
            new TextContentDialog.TextContentDialogBuilder(hostActivity)
                    .setTitle(BaseApplication.getString(com.zenlanix.lib.base.R.string.tips))
                    .setContent(BaseApplication.getString(R.string.overtime_salary_setting_not_done_tip))
                    .setPositiveButton(BaseApplication.getString(R.string.overtime_dialog_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 前往工资设置
                            MRouter.get().build("/overtime/setting_salary").navigation(hostActivity);
                        }
                    })
                    .setNegativeButton(BaseApplication.getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create().show();
        } else {
            // Sizes 2, 3 and 4 only log and then show a toast that the named entry cannot be
            // edited here. Sizes 5, 6 and 7 share one event name and open the editor with projects
            // 1, 2 and 3. Size 1 opens project 0, and any other size does nothing. For example, an
            // entry of size 6 logs and opens the editor with project 2.
            if (entry.getSize() == 2) {
                EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u57fa\u7840\u9879\u76ee");
                // The string resource is a format whose placeholder takes the entry name.
                ToastUtils.show(String.format(BaseApplication.getString(R.string.overtime_not_support_edit_tip), entry.getName()));
            } else if (entry.getSize() == 4) {
                EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u6263\u6b3e\u9879\u76ee");
                ToastUtils.show(String.format(BaseApplication.getString(R.string.overtime_not_support_edit_tip), entry.getName()));
            } else if (entry.getSize() == 3) {
                EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u8865\u8d34\u9879\u76ee");
                ToastUtils.show(String.format(BaseApplication.getString(R.string.overtime_not_support_edit_tip), entry.getName()));
            } else if (entry.getSize() == 5) {
                EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u5176\u4ed6\u9879\u76ee");
                openSalaryEditor(salary, 1);
            } else if (entry.getSize() == 6) {
                EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u5176\u4ed6\u9879\u76ee");
                openSalaryEditor(salary, 2);
            } else if (entry.getSize() == 7) {
                EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u5176\u4ed6\u9879\u76ee");
                openSalaryEditor(salary, 3);
            } else if (entry.getSize() == 1) {
                EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u57fa\u7840\u9879\u76ee");
                openSalaryEditor(salary, 0);
            }
        }
    }

    public final void openSalaryEditor(OvertimeSalary salary, int type) {
        Intent intent = new Intent(hostActivity, SettingEditSalaryActivity.class);
        // OvertimeSalary goes in as an Intent extra, which the putExtra overload requires to be
        // Parcelable or Serializable. The project number goes under its own key.
        intent.putExtra("overtime_salary", salary);
        intent.putExtra("overtime_salary_project", type);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the leave and overtime fragments.
        return inflater.inflate(R.layout.fragment_salary_statistic, container, false);
    }
}
