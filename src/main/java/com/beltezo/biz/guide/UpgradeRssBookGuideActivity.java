/*
 * Asks whether to upgrade a book and returns only a yes or no outcome, with no result data. The
 * upgrade view gives RESULT_OK, while the cancel view and the Back key give RESULT_CANCELED. Each
 * goes through setResultAndFinish, which sets the result before finishing.
 */
package com.beltezo.biz.guide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.bookop.R;

public class UpgradeRssBookGuideActivity extends BaseActivity implements View.OnClickListener{
    public TextView upgradeTv;
    public TextView cancelTv;

    public final void setResultAndFinish(boolean isOk) {
        if (isOk) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.upgrade_tv) {
            setResultAndFinish(true);
        } else if (vId == R.id.cancel_tv) {
            setResultAndFinish(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_rss_book_guide_activty);
        upgradeTv = (TextView) findViewById(R.id.upgrade_tv);
        cancelTv = (TextView)findViewById(R.id.cancel_tv);
        upgradeTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back here makes it report RESULT_CANCELED, the same as the cancel view,
        // instead of leaving the result to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultAndFinish(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
