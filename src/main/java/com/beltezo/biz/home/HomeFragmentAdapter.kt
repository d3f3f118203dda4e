/*
 * Supplies the five pages of a ViewPager2 home screen, creating each page fresh from a factory
 * list indexed by position. Positions 2 and 3 both produce a ForumDetailFragment, which
 * createFragment then configures. Position 2 gets the template-market URL tagged with a source
 * parameter and a search bar. Position 3 gets the community URL passed to the constructor. The
 * page count is the factory list's length.
 */
package com.beltezo.biz.home

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment
import com.beltezo.biz.home.books.BooksFragment
import com.beltezo.biz.home.main.HomeFragment
import com.beltezo.biz.home.user.UserFragment

import unnamed.MarketUrlProvider

class HomeFragmentAdapter(
    activity: FragmentActivity,
    private val communityUrl: String
) : FragmentStateAdapter(activity) {

    /**
     * A page's index here is its pager position, so createFragment's 2 and 3 branches rely on
     * ForumDetailFragment staying at indices 2 and 3.
     */
    private val fragmentProviders = arrayListOf<() -> Fragment>(
        HomeFragment.Companion::createInstance,
        BooksFragment.Companion::newInstance,
        ::ForumDetailFragment,
        ::ForumDetailFragment,
        UserFragment.Companion::newInstance,
    )

    override fun createFragment(position: Int): Fragment {
        val fragment = fragmentProviders[position].invoke()
        when (fragment) {
            is ForumDetailFragment -> {
                when (position) {
                    2 -> {
                        // The !! throws NullPointerException if the provider returns null.
                        var url: String = MarketUrlProvider.getTemplateMarketUrl()!!
                        // Tag the page with its source right after the ".html" part
                        if (url.contains(".html")) {
                            val hostArr: List<String> = url.split(".html")
                            val host: String = hostArr[0]
                            // For "a.html?x=1", hostArr[0] is "a", the substring from 1+5=6 is
                            // "?x=1", and param becomes "x=1", giving
                            // "a.html?source_from=app_new_home&x=1". With no query, param is empty
                            // and the URL ends in "&".
                            val param: String = url.substring(hostArr[0].length + 5).removePrefix("?")
                            url = "$host.html?source_from=app_new_home&$param"
                        }
                        val data = bundleOf(
                            "url" to url,
                            "show_search_bar" to true,
                        )
                        fragment.arguments = data
                        fragment.navigationMode = -1
                    }
                    3 -> {
                        val data = bundleOf(
                            "url" to communityUrl,
                        )
                        fragment.arguments = data
                        fragment.navigationMode = -1
                    }
                }
            }
        }
        return fragment
    }

    override fun getItemCount(): Int {
        return fragmentProviders.size
    }
}
