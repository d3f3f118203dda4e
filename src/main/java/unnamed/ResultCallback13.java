/*
 * Callback that receives a success flag together with a Bundle of results.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback13 {

    void onResult(boolean successful, Bundle results);

}
