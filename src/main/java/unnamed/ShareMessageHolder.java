/*
 * Mutable holder for share text, a WeiboMultiMessage and an enabled flag.
 */
package unnamed;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public final class ShareMessageHolder {
    public String text;
    public WeiboMultiMessage multiMessage;
    public boolean enabled;
}
