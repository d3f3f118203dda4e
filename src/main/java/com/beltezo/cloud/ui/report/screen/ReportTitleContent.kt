/*
 * Builds a one-line title of the form 《base》suffix from the view model's report data. It shortens
 * the base part until the title fits the width of the enclosing BoxWithConstraints. Width is
 * measured with a Paint set to the Text's size and weight.
 */
package com.beltezo.cloud.ui.report.screen

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.ui.report.vm.AnnualReportVM
import unnamed.SCThemeHolder

/**
 * 报告标题
 *
 * @param vm [AnnualReportVM]
 */
private class ReportTitleContent(
    private val vm: AnnualReportVM,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val density = LocalDensity.current
        val containerWidth = scope.maxWidth
        val maxWidthPx = with(density) { containerWidth.toPx() }
        val baseTitle = vm.getAnnualReportVo().d()
        val suffix = vm.getAnnualReportVo().b()
        var finalTitle = "《$baseTitle》$suffix"

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Weight 500 matches the Text's FontWeight.Medium; this Typeface.create overload needs
            // API 28, so older devices fall back to plain bold.
            paint.typeface = Typeface.create(Typeface.DEFAULT_BOLD, 500, false)
        } else {
            paint.typeface = Typeface.DEFAULT_BOLD
        }
        paint.textSize = with(density) { 16.sp.toPx() }

        // 标题过宽时逐步截短书名，保留末尾两个字符并以省略号连接
        var maxLen = baseTitle.length
        // Each pass keeps the first maxLen-4 characters, "..." and the last two, e.g. ABCDEFGHIJ
        // gives 《ABCDEF...IJ》suffix, then 《ABCDE...IJ》suffix. The maxLen > 4 bound stops at a
        // one-character head and keeps substring in range. Titles of four or fewer characters are
        // left to the Text's ellipsis.
        while (paint.measureText(finalTitle) > maxWidthPx && maxLen > 4) {
            val endKeep = 2
            val end = baseTitle.substring(baseTitle.length - endKeep, baseTitle.length)
            val middle = "...$end》${vm.getAnnualReportVo().b()}"
            val head = baseTitle.substring(0, maxLen - (endKeep + 2))
            finalTitle = "《$head$middle"
            maxLen--
        }

        Text(
            text = finalTitle,
            color = SCThemeHolder.colors.j().e(),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                fontWeight = FontWeight.Medium
            )
        )
    }
}
