/*
 * Counts how many lines a string would take at a given width. It lays the string out off screen
 * with a StaticLayout that copies this TextView's paint, line spacing, font padding and
 * ellipsizing, then returns the layout's line count. From API 23 the builder also copies break
 * strategy and hyphenation, and from API 26 justification. Older versions use the deprecated
 * constructor.
 */
package unnamed

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.widget.TextView

@Suppress("DEPRECATION")
fun TextView.countLines(realWidth: Int, content: String): Int{
    val staticLayout: StaticLayout
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val builder = StaticLayout.Builder
            .obtain(content, 0, content.length, paint, realWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .setBreakStrategy(breakStrategy)
            .setHyphenationFrequency(hyphenationFrequency)
            .setMaxLines(Int.MAX_VALUE)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder.setJustificationMode(justificationMode)
        }
        // Ellipsizing is copied only for views without a key listener.
        if(ellipsize != null && keyListener == null) {
            builder.setEllipsize(ellipsize)
                .setEllipsizedWidth(realWidth)
        }
        staticLayout = builder.build()
    }else{
        staticLayout = StaticLayout(
            content, 0, content.length, paint, realWidth, Layout.Alignment.ALIGN_NORMAL,
            this.lineSpacingMultiplier, this.lineSpacingExtra, this.includeFontPadding,
            ellipsize, realWidth)
    }

    return staticLayout.lineCount
}
