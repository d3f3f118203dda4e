/*
 * Interface to set a title, start, and receive activity results.
 */
package unnamed;

import android.content.Intent;

public interface LauncherContract {

    void setTitle(String title);

    void start();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
