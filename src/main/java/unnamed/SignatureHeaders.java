/*
 * Turns output from DGUtil into maps of signature HTTP headers. Both variants throw a generic
 * Exception when the output is unusable. getSignHeaders slices one string into fixed-width parts,
 * and getSignHeadersV2 maps five array entries in a fixed order.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.util.DGUtil;

import java.util.HashMap;
import java.util.Map;

public class SignatureHeaders {
    public static Map<String, String> getSignHeaders(boolean e1, boolean e2, int time) throws Exception {
        String temp = DGUtil.getDG(BaseApplication.context, e1, e2, time);
        // This rejects both null and empty output before it is sliced.
        if (TextUtils.isEmpty(temp)) {
            throw new Exception("error：(10,1)");
        }
        Map<String, String> dic = new HashMap<String, String>();
        // The output is split into three 32-character slices: characters 0–31 give Sign, 32–63
        // give Nonce-Str and 64–95 give Client-Key. A string shorter than 96 characters throws
        // StringIndexOutOfBoundsException, and any extra characters are ignored.
        dic.put("Sign", temp.substring(0, 32));
        dic.put("Nonce-Str", temp.substring(32, 64));
        dic.put("Client-Key", temp.substring(64, 96));
        return dic;
    }

    public static Map<String, String> getSignHeadersV2(boolean e1, boolean e2, int time) throws Exception {
        String[] temp = DGUtil.getDG2(BaseApplication.context, e1, e2, time);
        // Exactly five parts are required. Their positions fix the header each part fills.
        if (temp == null || temp.length != 5) {
            throw new Exception("error：(10,1)");
        }
        Map<String, String> dic = new HashMap<String, String>();
        dic.put("Client-Key", temp[0]);
        dic.put("Nonce-Str", temp[1]);
        dic.put("Timestamp", temp[2]);
        dic.put("Type", temp[3]);
        dic.put("Sign", temp[4]);
        return dic;
    }
}
