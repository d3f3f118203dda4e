/*
 * String helpers for display formatting, routing links and amount text.
 */
package unnamed

import android.net.Uri

import com.beltezo.vendor.router.MRouter

/**
 * Groups an eleven-digit number 3-4-4: "13812345678" becomes "138 1234 5678". Any other input
 * comes back unchanged, with its spaces kept.
 */
fun String.formatPhoneNumber(): String {
    val trimText: String = this.replace(" ", "")
    return if (trimText.length == 11 && android.text.TextUtils.isDigitsOnly(trimText)) {
        StringBuilder().append(trimText.substring(0, 3)).append(" ")
            .append(trimText.substring(3, 7)).append(" ")
            .append(trimText.substring(7, 11)).toString()
    } else {
        this
    }
}

/**
 * 打开论坛帖子详情
 */
fun openForumDetail(url: String?): Boolean {
    return url.openDeepLink()
}

/**
 * 使用通用路由解析深度链接
 */
fun String?.openDeepLink(routePath: String = "/forum/detail"): Boolean {
    // A null or blank link is not handled.
    if (this == null || this.isBlank()) {
        return false
    }

    // Public deep links are opened directly by their URI.
    if (com.beltezo.vendor.router.DeepLinkRoute.isPublicDeepLink(this)) {
        MRouter.get().build(Uri.parse(this)).navigation()
        return true
    }

    // 基本的URL/HTTP传递
    val trimmed = this.trim()
    // The check ignores case and so also matches https; the untrimmed string is passed as the
    // "url" extra.
    if (trimmed.startsWith("http", true)) {
        MRouter.get().build(routePath)
            .withString("url", this)
            .navigation()
        return true
    }

    return false
}

/**
 * 归一化金额输入，兼容本地化分组/小数分隔符
 */
fun String?.normalizeAmount(): String {
    // Null or blank input gives "0.00".
    if (this == null || this.isBlank()) {
        return "0.00"
    }
    val symbols = MoneyFormatUtil.getFormatSymbols()
    val groupingSeparator = symbols.groupingSeparator.toString()
    val decimalSeparator = symbols.decimalSeparator.toString()
    var normalized = this.trim()
    // Grouping separators are removed before the decimal separator becomes ".". With '.' for
    // grouping and ',' for decimals, "1.234,5" gives "1234,5" and then "1234.5"; in the other
    // order the new "." would be stripped too.
    normalized = normalized.replace(groupingSeparator, "")
    normalized = normalized.replace(decimalSeparator, ".")
    return normalized
}

/**
 * 使用普通格式展示金额，无法解析时原样返回
 */
fun String?.formatDecimalAmount(): String {
    if (this == null || this.isBlank()) {
        return "0.00"
    }
    // Input that cannot be parsed as a Double, such as "abc", is returned unchanged.
    return try {
        this.toDouble().toPlainString()
    } catch (e: Exception) {
        this
    }
}
