/*
 * Maps numeric scanner result codes to localized message strings, with a fallback message for
 * codes it does not know.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.beltezo.finance.R;

/**
 * 扫描错误提示信息
 */
public final class ScannerErrorMessages {
    /**
     * Filled once when the class loads, from the application's resources, so
     * BaseApplication.application must already be set before this class is first used.
     */
    public static SparseArray<String> messages = new SparseArray<>();
    static {
        messages.put(-2, BaseApplication.application.getString(R.string.finance_scanner_time_out));
        messages.put(-3, BaseApplication.application.getString(R.string.api_error_tips));
        messages.put(0, BaseApplication.application.getString(R.string.finance_new_scanner_cancel));
        messages.put(1, BaseApplication.application.getString(R.string.finance_new_scanner_error_argument));
        messages.put(2, BaseApplication.application.getString(R.string.finance_new_scanner_no_idcard));
        messages.put(3, BaseApplication.application.getString(R.string.finance_new_scanner_wrong_side));
        messages.put(4, BaseApplication.application.getString(R.string.finance_new_scanner_tilt));
        messages.put(5, BaseApplication.application.getString(R.string.finance_new_scanner_blur));
        messages.put(6, BaseApplication.application.getString(R.string.finance_new_scanner_size_too_small));
        messages.put(7, BaseApplication.application.getString(R.string.finance_new_scanner_size_too_large));
        messages.put(8, BaseApplication.application.getString(R.string.finance_new_scanner_specular_high_light));
        messages.put(9, BaseApplication.application.getString(R.string.finance_new_scanner_outside_the_roi));
        messages.put(10, BaseApplication.application.getString(R.string.finance_new_scanner_brightness_too_high));
        messages.put(11, BaseApplication.application.getString(R.string.finance_new_scanner_brightness_too_low));
        messages.put(12, BaseApplication.application.getString(R.string.finance_new_scanner_shadow));
    }

    public static String getMessage(int code) {
        String message = messages.get(code);
        // An unmapped code makes SparseArray.get return null, and an empty resource string is
        // treated the same; both return the -2 entry instead, so getMessage(13) gives the same
        // text as getMessage(-2).
        if(TextUtils.isEmpty(message)){
            return messages.get(-2);
        }

        return message;
    }
}
