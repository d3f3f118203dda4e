/*
 * Blocks a sync until the server reports the account book as synced, by polling the
 * synced_accountbook path with book id and session headers. Progress steps go to SessionCache2;
 * timeouts, interrupts and network failures surface as HeartbeatServiceException, while
 * SyncServerException passes through unchanged.
 */
package unnamed;

import com.beltezo.bookop.R;
import com.beltezo.exception.NetworkException;
import com.beltezo.sync.exception.HeartbeatServiceException;
import com.beltezo.sync.exception.SyncServerException;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步情况跟踪帮助类
 */
public class SyncHeartbeatHelper {


    /**
     * Polling continues while downloadToFile returns a positive value, which is used as the sleep
     * time for the first 10 s; after that the sleep is replaced by elapsed time: 1 s past 10 s, 2
     * s past 20 s, 3 s past 30 s, and past 300 s it gives up. For example, 25 s in, a return of
     * 500 leads to a 2000 ms sleep.
     */
    public static void waitForSynced(AbstractSync abstractSync) throws HeartbeatServiceException, SyncServerException {
        SyncBookItem syncBook = abstractSync.getSyncState();
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
        headers.add(new HttpClientHelper.NameValuePair("Accountbook-Id", String.valueOf(syncBook.getBookId())));
        headers.add(new HttpClientHelper.NameValuePair("Session-Key", syncBook.getOwnerName()));
        try {
            long now = System.currentTimeMillis();

            try {
                // Initial pause before the first poll; it counts toward elapsed time because now
                // is taken before it.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new HeartbeatServiceException(BaseApplication.context.getString(R.string.sync_common_res_id_13), e);
            }

            while (true) {
                long timeout = SyncHttpUtils.downloadToFile(abstractSync, syncBook.getRemark() + "/synced_accountbook", headers);
                if (timeout > 0) {
                    SessionCache2.getInstance("").addStep(syncBook.getBookId(), "heartbeat_wait");
                } else {
                    break;
                }

                long delay = System.currentTimeMillis() - now;
                if (delay > 300000) {
                    throw new HeartbeatServiceException(BaseApplication.context.getString(R.string.NewHeartbeatService_res_id_1));
                } else if (delay > 30000) {
                    timeout = 3000;
                } else if (delay > 20000) {
                    timeout = 2000;
                } else if (delay > 10000) {
                    timeout = 1000;
                }

                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                    throw new HeartbeatServiceException(BaseApplication.context.getString(R.string.sync_common_res_id_13), e);
                }
            }

            SessionCache2.getInstance("").addStep(syncBook.getBookId(), "heartbeat_download");
        } catch (SyncServerException e) {
            throw e;
        } catch (NetworkException e) {
            throw new HeartbeatServiceException(e);
        }
    }
}
