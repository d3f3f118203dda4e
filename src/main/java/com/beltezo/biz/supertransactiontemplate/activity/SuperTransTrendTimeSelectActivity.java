/*
 * Shows the PeriodType period options, minus ids 2 and 4, in a RecyclerView with the option whose
 * id matches the incoming "timeSelect" extra marked as selected. Tapping an option marks it,
 * returns its id under the same "timeSelect" key with RESULT_OK, and finishes. When the extra is
 * missing or 0, the activity finishes at once without setting a result.
 */
package com.beltezo.biz.supertransactiontemplate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.supertransactiontemplate.adapter.SelectTimeAdapter;
import com.beltezo.trans.R;

import java.util.Iterator;
import java.util.List;

import unnamed.PeriodType;

public class SuperTransTrendTimeSelectActivity extends BaseToolBarActivity {

    public List<PeriodType.PeriodOptions> timeOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_trans_trend_time_select_activity);
        setBackTitle2(getString(R.string.trans_common_res_id_243));

        int timeSelectId = getIntent().getIntExtra("timeSelect",0);
        if (timeSelectId == 0){
            finish();
            return;
        }
        timeOptions = PeriodType.getPeriodOptions();
        // Removal goes through the iterator, because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        for (Iterator<PeriodType.PeriodOptions> iterator = timeOptions.iterator();iterator.hasNext();){
            PeriodType.PeriodOptions option = iterator.next();
            // periods 2 and 4 are not offered here
            if (option.getId() == 2 || option.getId() == 4){
                iterator.remove();
            }
        }
        // Marked before the adapter is created, so the first bind already shows the selection; an
        // id of 2 or 4 leaves nothing marked.
        selectTime(timeSelectId);
        SelectTimeAdapter adapter = new SelectTimeAdapter(timeOptions);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setSelectListener(new SelectTimeAdapter.OnTimeSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                // The adapter's item id for the tapped position is taken as the period id that is
                // marked and returned.
                int timeId = (int) adapter.getItemId(position);
                selectTime(timeId);
                adapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("timeSelect",timeId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    /**
     * Sets selected on every option whose id equals timeId and clears it on all the others.
     */
    public final void selectTime(int timeId){
        for (int i=0;i<timeOptions.size(); i++){
            PeriodType.PeriodOptions options = timeOptions.get(i);
            if (options.getId() == timeId){
                options.setSelected(true);
            }else {
                options.setSelected(false);
            }
        }
    }
}
