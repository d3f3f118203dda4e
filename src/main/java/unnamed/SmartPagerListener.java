/*
 * Listener told when a SmartViewPager page is bound, and again when it is unbound.
 */
package unnamed;

import com.beltezo.widget.SmartViewPager;

public interface SmartPagerListener {
    void onPageBound(SmartViewPager pager);

    void onPageUnbound();
}
