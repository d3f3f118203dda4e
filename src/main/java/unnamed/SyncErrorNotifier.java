/*
 * Turns sync failures into Handler messages. Every message sent here has what 6, and arg1 gives
 * the kind: 1 for server, 2 for timeout, 3 for client, 4 for unknown and 6 for a conflict list. A
 * conflict message carries a map from account book to conflict text as obj, and every other
 * message carries the exception's message string. Timeout detection checks the exception type
 * first and then its message text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beltezo.bookop.R;
import com.beltezo.exception.BaseException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.exception.SyncServerException;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyncErrorNotifier {

    public static boolean notifyConflictList(AccountBookVo accountBookVo, Handler handler, SyncServerException syncServerException) {
        // The cause message must contain the text conflictList and parse as a JSON object. A parse
        // error is swallowed and yields false, as does a null handler or an empty list.
        if (!TextUtils.isEmpty(syncServerException.getCauseMessage()) && syncServerException.getCauseMessage().contains("conflictList")) {
            try {
                JSONObject jsonObject = new JSONObject(syncServerException.getCauseMessage());
                String conflictList = jsonObject.optString("conflictList");
                if (!TextUtils.isEmpty(conflictList) && handler != null) {
                    //发送冲突信息
                    Map<AccountBookVo, String> message = new HashMap<>();
                    message.put(accountBookVo, conflictList);
                    Message handlerMsg = handler.obtainMessage();
                    handlerMsg.obj = message;
                    handlerMsg.what = 6;
                    handlerMsg.arg1 = 6;
                    handlerMsg.sendToTarget();
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public static boolean isTimeoutMessage(String causeMsg) {
        // These are plain, case-sensitive substring checks, so a message such as "Connection
        // refused" also counts as a timeout.
        return !TextUtils.isEmpty(causeMsg)
                && (causeMsg.contains(BaseApplication.application.getString(R.string.SyncMessageHelper_res_id_0))
                || causeMsg.contains("timed out")
                || causeMsg.contains("Timeout")
                || causeMsg.contains("Connect"));
    }

    public static boolean isTimeoutException(Exception e) {
        // A null exception is never a timeout. Otherwise the type is checked, then getMessage,
        // then the cause message for a BaseException.
        if (e != null) {
            if (e instanceof SocketTimeoutException) {
                return true;
            }
            if (isTimeoutMessage(e.getMessage()))
                return true;

            if (e instanceof BaseException) {
                if (isTimeoutMessage(((BaseException) e).getCauseMessage())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean notifyTimeoutError(Handler handler, Exception e) {
        // Returns true for a timeout even when handler is null and nothing is sent.
        if (isTimeoutException(e)) {
            sendMessage(handler, e.getMessage(), 6, 2);
            return true;
        }
        return false;
    }

    public static void sendMessage(Handler handler, String message, int what, int arg1) {
        // A null handler turns every notify method into a silent no-op.
        if (handler != null) {
            Message handlerMsg = handler.obtainMessage();
            handlerMsg.obj = message;
            handlerMsg.what = what;
            handlerMsg.arg1 = arg1;
            handlerMsg.sendToTarget();
        }
    }

    public static void notifyClientError(Handler handler, Exception e) {
        // e must not be null, because its message is read directly and becomes obj.
        sendMessage(handler, e.getMessage(), 6,
                3);
    }

    public static void notifyServerError(Handler handler, Exception e) {
        sendMessage(handler, e.getMessage(), 6,
                1);
    }

    public static void notifyUnknownError(Handler handler, Exception e) {
        sendMessage(handler, e.getMessage(), 6,
                4);
    }

}
