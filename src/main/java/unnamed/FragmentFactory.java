/*
 * Maps a page target name, ignoring case, to a fragment. bbsWeb gives the forum detail fragment,
 * and five other names give the web tab fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentFactory
{
    /**
     * Returns the fragment for the given web page target, or null if the target is not a web page.
     */
    public static Fragment createFragment(String target)
    {
        // A null target, or any target outside the six names, returns null.
        if(null != target)
        {
            return target.equalsIgnoreCase("bbsWeb") ? RouterFragments.getForumDetailFragment() :
                    target.equalsIgnoreCase("myCashNow")
                            || target.equalsIgnoreCase("myCashNowProductDetail")
                            || target.equalsIgnoreCase("extWeb")
                            || target.equalsIgnoreCase("cardWeb")
                            || target.equalsIgnoreCase("financeWeb") ? RouterFragments.getWebTabFragment() : null;
        }
        return null;
    }

    /**
     * Accepts the same six names that createFragment maps, so the two lists must change together.
     * A null or empty target returns false.
     */
    public static boolean isWebPage(String target)
    {
        if(StringUtils.isEmpty(target))
        {
            return false;
        }

        return target.equalsIgnoreCase("financeWeb")
                || target.equalsIgnoreCase("cardWeb")
                || target.equalsIgnoreCase("bbsWeb")
                || target.equalsIgnoreCase("extWeb")
                || target.equalsIgnoreCase("myCashNow")
                || target.equalsIgnoreCase("myCashNowProductDetail");
    }
}
