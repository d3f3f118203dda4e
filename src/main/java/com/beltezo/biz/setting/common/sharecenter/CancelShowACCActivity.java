/*
 * Shows a two-button screen and finishes with a result code that depends on which button was
 * tapped.
 */
package com.beltezo.biz.setting.common.sharecenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.bookop.R;

public class CancelShowACCActivity extends BaseActivity implements View.OnClickListener{

    public Button acceptButton;

    public TextView rejectButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cancel_show_acc_activity);

        acceptButton = findViewById(R.id.accept_btn);

        rejectButton = findViewById(R.id.reject_btn);

        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        acceptButton.setOnClickListener(this);

        rejectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view sets no result and leaves the activity open.
        if (view.getId() == R.id.accept_btn) {
            // Accept returns RESULT_CANCELED and reject returns RESULT_OK. Callers must
            // read the codes this way round.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }else if(view.getId() == R.id.reject_btn){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
