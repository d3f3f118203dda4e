package unnamed;

import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

/**
 * Stateless helpers taking a MenuProvider and a non-null Menu.
 */
public final class MenuProviderUtils {
    public static void addMenu(MenuProvider menuProvider, @NonNull Menu menu) {
    }

    public static void removeMenu(MenuProvider menuProvider, @NonNull Menu menu) {
    }
}
