package com.ixterio.ui.toast;

import unnamed.ToastUtils;

/**
 * The toast the screens show; it stands also as {@link ToastUtils}, whose show methods it
 * inherits.
 */
public class SuiToast extends ToastUtils {
}
