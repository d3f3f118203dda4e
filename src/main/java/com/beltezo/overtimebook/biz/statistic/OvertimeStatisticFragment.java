/*
 * Lists overtime entries in a RecyclerView and turns an empty-state layout on when the latest list
 * is empty. onCreateView inflates the layout. onActivityCreated then binds the RecyclerView, wires
 * the click listener and subscribes to observeOvertimeData for list updates. Because the ViewModel
 * comes from the activity, every fragment of that activity reads the same source, and each
 * non-null emission replaces the adapter's rows in full.
 */
package com.beltezo.overtimebook.biz.statistic;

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
import com.beltezo.overtimebook.biz.statistic.adapter.StatisticAdapter;
import com.beltezo.overtimebook.biz.viewmodel.StatisticViewModel;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

import java.util.List;

import unnamed.EventTracker6;
import unnamed.OvertimeDetailItem;
import unnamed.QueryItem;

/**
 * Shows the overtime list from the activity-scoped StatisticViewModel. A click on an
 * OvertimeDetailItem row is only logged.
 */
public class OvertimeStatisticFragment extends BaseFragment {
    public StatisticAdapter adapter;
    public EmptyOrErrorLayoutV12 emptyLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyLayout = (EmptyOrErrorLayoutV12) findView(R.id.empty_ly);

        // A new adapter is built on each onActivityCreated call, so a rebuilt view starts with no
        // rows until the LiveData delivers its current list again.
        adapter = new StatisticAdapter();

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // Turning off item animations means a full list replacement redraws the rows without
        // animating them.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new StatisticAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows of any QueryItem type other than OvertimeDetailItem fall through silently.
                QueryItem item = adapter.getItem(position);
                if (item instanceof OvertimeDetailItem) {
                    EventTracker6.logClickEvent("\u52a0\u73ed\u7edf\u8ba1_\u9996\u9875_\u52a0\u73ed");
                }
            }
        });

        if (getActivity() != null) {
            StatisticViewModel viewModel = new ViewModelProvider(getActivity()).get(StatisticViewModel.class);
            viewModel.observeOvertimeData().observe(getViewLifecycleOwner(), new Observer<List<QueryItem>>() {
                @Override
                public void onChanged(@Nullable List<QueryItem> items) {
                    // Null emissions are skipped, so the last shown list and empty-state
                    // visibility stay as they were.
                    if (adapter == null || items == null) {
                        return;
                    }
                    adapter.setItems(items);

                    // Only the empty-state view changes, and the RecyclerView stays visible
                    // underneath with zero rows.
                    if (items.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout resource as the leave and detail fragments, which is why all
        // three find empty_ly and recyclerview by the same ids.
        return inflater.inflate(R.layout.fragment_salary_statistic, container, false);
    }
}
