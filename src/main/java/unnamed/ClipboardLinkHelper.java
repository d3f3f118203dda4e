package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beltezo.vendor.router.RouterLinkHolder;

public final class ClipboardLinkHelper {

    /**
     * Read router link from clipboard
     * and hand it to RouterLinkHolder
     *
     */
    public static void handleClipboardLink(Context context) {
        Uri routerLink = readClipboardLink(context);

        if (routerLink != null) {
            RouterLinkHolder.getInstance().updateRouterLink(routerLink);

            // Cleared only once a router link was taken, so the same link is not handled twice;
            // other clipboard content stays.
            clearClipboard(context);
        }
    }

    /**
     *  清空剪切板
     */
    public static void clearClipboard(Context context){
        ClipboardManager clipboardManager = getClipboardManager(context);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            //清空可能存在的DeepLink
            ClipData mClipData = ClipData.newPlainText("","");
            clipboardManager.setPrimaryClip(mClipData);
        }
    }

    public static ClipboardManager getClipboardManager(Context context){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboardManager;
    }

    @Nullable
    public static Uri readClipboardLink(Context context) {
        ClipboardManager clipboardManager = getClipboardManager(context);

        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            final ClipData clipData = clipboardManager.getPrimaryClip();
            return parseClipLink(clipData);
        }

        return null;
    }

    /**
     *  解析剪切板
     */
    @Nullable
    public static Uri parseClipLink(ClipData clipData) {
         if(clipData == null){
             return null;
         }

        int itemCount = clipData.getItemCount();
        // The first item yielding a link wins; later items are not read.
        for (int j = 0; j < itemCount; j++) {
            final ClipData.Item item = clipData.getItemAt(j);
            Uri result = parseLinkFromItem(item);

            if(result != null){
                return result;
            }
        }

        return null;
    }

    /**
     * Extract the uri link from a single TextType ClipData item
     * If non router link found, return null
     *
     */
    public static Uri parseLinkFromItem(ClipData.Item item) {
        if (item == null) {
            return null;
        }

        CharSequence text = item.getText();
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        final String message = String.valueOf(text);

        int startIndex;  /*  the position of first delimiter, -1 if absent */
        int endIndex;    /*  the position of second delimiter, -1 if absent */
        int lastIndex = message.length(); /* the length of the message */
        //找寻开头的位置
        startIndex = message.indexOf("§", 0);

        //判断解析到的位置合理
        if (startIndex >= lastIndex - 1 || startIndex == -1) {
            // A § as the last character leaves no room for a closing mark.
            return null;
        }
        //从开头位置开始对【§】进行搜索
        endIndex = message.indexOf("§", startIndex + 1);

        //判断解析到的位置是否合理
        if (endIndex == -1) {
            // With only one §, there is nothing to take.
            return null;
        }

        String routerLinkFromClipboard = message.substring(startIndex + 1, endIndex);
        try {
            // Uri.parse does not validate, so arbitrary text still returns a Uri.
            Uri uri = Uri.parse(routerLinkFromClipboard);
            // The host must match exactly and case-sensitively. A Uri without a host gives null
            // here; the resulting exception is caught, logged and null returned.
            if (uri.getHost().equals("t.router.example")) {
                return uri;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ClipboardMessageHelper", e);
        }

        return null;
    }

}
