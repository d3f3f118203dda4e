/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, one page per
 * fragment. A page whose index has no entry in tabsTitle gets an empty title instead of an
 * exception.
 */
package com.beltezo.biz.addtrans.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TemplateViewPageAdapter(
    fm: FragmentManager,
    private val tabsTitle: List<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        if (position >= tabsTitle.size) return ""
        return tabsTitle[position]
    }
}
