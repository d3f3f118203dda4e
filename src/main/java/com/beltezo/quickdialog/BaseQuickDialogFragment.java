/*
 * Empty bottom-sheet dialog fragment base that adds nothing of its own.
 */
package com.beltezo.quickdialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseQuickDialogFragment extends BottomSheetDialogFragment {

}
