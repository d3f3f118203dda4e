package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Offers a back press to the visible fragments that implement BackPressHandler, topmost first, then
 * to the fragment back stack; true when something consumed it.
 */
public class BackPressHelper {

    public static boolean interceptActivityBack(FragmentActivity activity) {
        return dispatch(activity.getSupportFragmentManager());
    }

    public static boolean interceptFragmentBack(Fragment fragment) {
        return dispatch(fragment.getChildFragmentManager());
    }

    public static boolean dispatch(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child.isVisible() && child instanceof BackPressHandler && ((BackPressHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
