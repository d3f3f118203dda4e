/*
 * Pages a fixed list of fragments with matching titles by position; the page count comes from the
 * fragment list alone. Behavior 0 selects the older user-visible-hint lifecycle mode.
 */
package com.beltezo.cloud.ui.trans

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TransSettingExportAdapter(
    fm: FragmentManager,
    tabsTitle: List<String>,
    fragment: List<Fragment>
) :
    FragmentStatePagerAdapter(fm, 0) {

    private val titles = tabsTitle
    private val fragments = fragment

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A title list shorter than the fragment list yields empty titles instead of an index
        // error.
        if (position >= titles.size) {
            return  ""
        }
        return titles[position]
    }
}
