package com.megvii.idcardlib;

/**
 * Scans both sides of an ID card; closes with RESULT_CANCELED like {@link IDCardScanActivity}.
 */
public class IDCardBothScanActivity extends IDCardScanActivity {
}
