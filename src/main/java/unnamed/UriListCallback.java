/*
 * Callback that receives a list of photo Uris and a list of names, both non-null.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public interface UriListCallback {

    void onResult(@NonNull List<Uri> photoPathList, @NonNull List<String> photoNameList);
}
