/*
 * Sends a sync commit by posting an empty JSON object to the sync item's remark plus "/commit",
 * with the book id and owner name as the Accountbook-Id and Session-Key headers; any BaseException
 * from the post is rethrown as SyncCommitException.
 */
package unnamed;

import com.beltezo.exception.BaseException;
import com.beltezo.sync.exception.SyncCommitException;

import java.util.ArrayList;
import java.util.List;

public class SyncCommitter {
    /**
     * 提交当前账本的同步数据
     */
    public static void commit(AbstractSync sync) throws SyncCommitException {
        SyncBookItem syncBookItem = sync.getSyncState();
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
        headers.add(new HttpClientHelper.NameValuePair("Accountbook-Id", String.valueOf(syncBookItem.getBookId())));
        headers.add(new HttpClientHelper.NameValuePair("Session-Key", syncBookItem.getOwnerName()));
        try {
            // "/commit" is appended as-is, so the remark value serves as the base URL.
            String url = syncBookItem.getRemark() + "/commit";
            SyncHttpUtils.post(sync, url, headers, "{}", null);
        } catch (BaseException e) {
            throw new SyncCommitException(e);
        }
    }
}
