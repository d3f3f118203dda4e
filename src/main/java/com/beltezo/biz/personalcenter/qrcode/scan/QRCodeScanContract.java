/*
 * Declares the view and presenter sides of the QR-code scan screen. The presenter receives the
 * scanned string through handleScanResult and the results of launched activities through
 * onActivityResult. It drives the view, which shows loading, status, error and login outcomes,
 * launch info, book master info or an account name, and can close itself.
 */
package com.beltezo.biz.personalcenter.qrcode.scan;

import android.content.Intent;

import com.beltezo.biz.main.accountbook.multiaccount.data.BookMasterInfo;
import com.beltezo.vendor.router.compat.LaunchInfo;

public interface QRCodeScanContract {
    interface QRCodeScanView {
        void showLoadingText(String loadingText);
        void showStatusText(String statusText);
        void hideLoading();
        void showSuccessText(String successText);
        void showWarningText(String warningText);
        void showError(String errorText);
        void showTip(String tipText);
        void showHint(String hintText);
        void showScanFailure(String failureReason);
        void showLoginResult(String result);
        void showLoginStatus(boolean success, String errInfo);
        void closeView();
        void showLaunchInfo(LaunchInfo launchInfo);
        void showBookMaster(BookMasterInfo bookMasterInfo);
        void showAccountName(String accountName);
        void showNotice(String message);
    }

    interface QRCodeScanPresenter {
        void start();
        void handleScanResult(String result);
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
