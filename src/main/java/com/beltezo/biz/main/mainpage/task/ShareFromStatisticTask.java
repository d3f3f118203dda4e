/*
 * Background task that records a share's new status: shareInfo must be set before execute, and the
 * first string argument goes to ShareAccountBookManager as that status.
 */
package com.beltezo.biz.main.mainpage.task;

import android.text.TextUtils;

import com.beltezo.biz.share.ShareInfo;
import com.beltezo.book.bookshare.ShareAccountBookManager;
import com.ixterio.worker.IOAsyncTask;

public class ShareFromStatisticTask extends IOAsyncTask<String, Void, Void> {

    public ShareInfo shareInfo;

    @Override
    public Void doInBackground(String... strings) {
        String str = strings[0];
        // Nothing is updated when the share id or the status string is empty.
        if (!TextUtils.isEmpty(shareInfo.getShareId()) && !TextUtils.isEmpty(str)) {
            ShareAccountBookManager.getInstance().updateShareStatus(shareInfo.getShareId(), str, shareInfo.getShareType(), shareInfo.getShareChannel());
        }
        return null;
    }


}
