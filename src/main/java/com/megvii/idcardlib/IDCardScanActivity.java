package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Scans one side of an ID card (extra "side"). The scanner needs a licensed engine, which this
 * build does not carry, so the screen closes at once with RESULT_CANCELED.
 */
public class IDCardScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
