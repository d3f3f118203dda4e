/*
 * Static factories that build Fragments from MRouter by route path; each result is cast to
 * Fragment, so a route that resolves to another type fails the cast.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.beltezo.vendor.router.MRouter;

public class RouterFragments {

    public static Fragment getWebTabFragment() {
        return (Fragment) MRouter.get().build("/finance/webTabFragment").navigation();
    }

    public static Fragment getForumDetailFragment() {
        return (Fragment) MRouter.get().build("/forum/detailFragment").navigation();
    }

    public static Fragment getToutiaoFragment() {
        return (Fragment) MRouter.get().build("/forum/toutiaoFragment").navigation();
    }
}
