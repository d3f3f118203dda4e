/*
 * Keeps a per-source popup counter in one AppKv string shaped source:count,source:count, and
 * offers two checks on stored popup timestamps. getCountForSource parses that string.
 * incrementCountForSource first calls getCountForSource, then either appends a new pair or
 * rebuilds the list with one count raised.
 */
package unnamed

import android.text.TextUtils
import com.beltezo.data.kv.AppKv

object AddTransCounterStore {
    fun getCountForSource(dFrom: String): Int {
        var result = 0
        //格式：来源:次数,来源:次数
        val operateDialogDFromPopupCount: String = AppKv.operateDialogDFromPopupCount
        // An empty stored string splits into one empty entry, which matches no non-empty source,
        // so the count stays 0.
        val siteArray: Array<String> = Regex(",").split(operateDialogDFromPopupCount, 0).toTypedArray()
        for (everySite in siteArray) {
            //拆分为 来源 和 次数
            val detailArray: Array<String> = Regex(":").split(everySite, 0).toTypedArray()
            if (detailArray[0] == dFrom) {
                // An empty or non-numeric count reads as 0, so for "a:3,b:x" source a gives 3 and
                // source b gives 0.
                result = if (detailArray[1].length > 0 && TextUtils.isDigitsOnly(detailArray[1])) {
                    detailArray[1].toInt()
                } else {
                    0
                }
                break
            }
        }
        return result
    }

    fun hasValidFirstTimestamp(): Boolean {
        // True only when a timestamp is stored and DateUtil.isToday accepts it.
        return AppKv.operateDialogPopupLastTimeMills != 0L && DateUtil.isToday(AppKv.operateDialogPopupLastTimeMills)
    }

    fun hasValidSecondTimestamp(): Boolean {
        // Same check, against the second stored timestamp.
        return AppKv.operateDialogPopupLastTimeMillsAtAddTransRemind != 0L && DateUtil.isToday(AppKv.operateDialogPopupLastTimeMillsAtAddTransRemind)
    }

    fun incrementCountForSource(dFrom: String) {
        //格式：来源:次数,来源:次数
        val operateDialogDFromPopupCount: String = AppKv.operateDialogDFromPopupCount
        val siteArray: Array<String> = Regex(",").split(operateDialogDFromPopupCount, 0).toTypedArray()
        var count: Int = getCountForSource(dFrom)
        // Zero means no readable count, so the pair source:1 is appended, with a comma only when
        // the string is non-empty; for example, "a:2" with source b becomes "a:2,b:1".
        if (count == 0) {
            AppKv.operateDialogDFromPopupCount =
                if (AppKv.operateDialogDFromPopupCount.length == 0) "$dFrom:${count+1}" else "${AppKv.operateDialogDFromPopupCount},$dFrom:${count+1}"
        } else {
            // Otherwise the list is rebuilt in its order, other entries copied as they are and
            // this source written with count+1; for example, "a:2,b:1" with source a becomes
            // "a:3,b:1".
            val builder = StringBuilder()
            for (everySite in siteArray) {
                //拆分为 来源 和 次数
                val detailArray: Array<String> = Regex(":").split(everySite, 0).toTypedArray()
                if (builder.length > 0) {
                    builder.append(",")
                }
                if (detailArray[0] == dFrom) {
                    builder.append(dFrom).append(":").append(++count)
                } else {
                    builder.append(everySite)
                }
            }
            AppKv.operateDialogDFromPopupCount = builder.toString()
        }
    }
}
