/*
 * Exposes two drawable resource ids for underline tabs as plain Ints.
 */
package unnamed

import com.pritaro.ui.R

object UnderLineTabDrawables {
    val vectorAnimUnderLineTab: Int = R.drawable.vector_anim_under_line_tab

    val underLineTabShadow: Int = R.drawable.under_line_tab_shadow
}
