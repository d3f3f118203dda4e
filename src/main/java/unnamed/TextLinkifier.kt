/*
 * Turns memo text into styled text in which each URL-like run gets an icon span in front and a
 * clickable span over it. buildLinkedText walks the URL_PATTERN matches, copies the text between
 * them and calls applyLinkSpan for each link. On click, the nested span adds a missing scheme and
 * opens the link with ACTION_VIEW. Links to hosts accepted by isForumHost are kept inside this
 * app.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.beltezo.trans.R
import com.beltezo.widget.textview.TouchableSpan
import java.util.Locale
import java.util.regex.Pattern

internal object TextLinkifier {

    @JvmField
    val URL_PATTERN: Pattern = Pattern.compile("(http://|ftp://|https://|www\\.|http://www\\.|https://www\\.|bbs\\.){1}[^\u4E00-\u9FA5\\s]*?\\.(com|net|cn|org|gov|edu|me|im)[^\u4E00-\u9FA5\\s]*")

    fun buildLinkedText(context: Context, memo: String): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder()
        if (TextUtils.isEmpty(memo).not()) {
            val matcher = URL_PATTERN.matcher(memo)
            var lastMatchEnd = 0
            while (matcher.find()) {
                val matchStart: Int = matcher.start()
                val matchEnd: Int = matcher.end()
                val urlText: String = matcher.group()
                val linkIconSpannable = SpannableString(" ").apply {
                    setSpan(
                        LinkIconSpan(context, Color.parseColor("#dfeaf4")),
                        0,
                        1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                val beforeText: CharSequence = memo.subSequence(lastMatchEnd, matchStart)
                spannableStringBuilder.append(beforeText)
                // A separating space is added only when some text came before the link.
                if (TextUtils.isEmpty(beforeText).not()) {
                    spannableStringBuilder.append(" ")
                }
                spannableStringBuilder.append(linkIconSpannable)
                spannableStringBuilder.append(urlText)
                spannableStringBuilder.append(" ")
                val start: Int = spannableStringBuilder.length - urlText.length - 1
                val end: Int = spannableStringBuilder.length
                applyLinkSpan(context, spannableStringBuilder, start, end, urlText)
                lastMatchEnd = matchEnd
            }
            // With no match, lastMatchEnd stays 0 and the tail is skipped. The check below then
            // copies the whole memo as plain text.
            if (lastMatchEnd != 0) {
                spannableStringBuilder.append(memo.subSequence(lastMatchEnd, memo.length))
            }
            if (spannableStringBuilder.length == 0) {
                spannableStringBuilder.append(memo)
            }
        }
        return spannableStringBuilder
    }

    fun applyLinkSpan(
        context: Context,
        spannableStringBuilder: SpannableStringBuilder,
        start: Int,
        end: Int,
        urlText: String
    ) {
        spannableStringBuilder.setSpan(
            UrlClickableSpan(
                url = urlText,
                context = context,
                linkColor = Color.parseColor("#2b79c2"),
                backgroundColor = Color.parseColor("#dfeaf4")
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun isSimplifiedChinese(): Boolean {
        // Only the language code is compared, so any Chinese locale, simplified or not, returns
        // true.
        val localeLanguage = AppContextHolder.getContext().resources.configuration.locale.language
        return Locale.SIMPLIFIED_CHINESE.language == localeLanguage
    }

    fun isForumHost(host: String?): Boolean {
        return "bbs.forum.example" == host || "bbs.forum-mirror.example" == host
    }

    /**
     * URL 点击跳转
     */
    private class UrlClickableSpan(
        private val url: String,
        private val context: Context,
        linkColor: Int,
        backgroundColor: Int
    ) : TouchableSpan(linkColor, backgroundColor) {

        override fun onClick(widget: View) {
            try {
                var uri = Uri.parse(url)
                if (TextUtils.isEmpty(uri.scheme)) {
                    uri = Uri.parse("http://$url")
                }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.putExtra(
                    "com.android.browser.application_id",
                    context.applicationContext.packageName
                )
                // Forum hosts are limited to this app's own package so the link opens inside the
                // app.
                if (TextLinkifier.isForumHost(uri.host)) {
                    intent.setPackage(context.applicationContext.packageName)
                }
                if (context is Activity) {
                    context.startActivity(intent)
                } else {
                    // A non-Activity context cannot start an activity without
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                // No app can open the link, so the error is logged and a toast is shown. Other
                // exceptions are only logged.
                Logger2.error("", "trans", "SuperTransMainAdapter", e)
                ToastUtil.show(
                    BaseApplication.INSTANCE.getString(R.string.NavDayTransAdapter_res_id_2)
                )
            } catch (e: Exception) {
                Logger2.error("", "trans", "SuperTransMainAdapter", e)
            }
        }
    }
}
