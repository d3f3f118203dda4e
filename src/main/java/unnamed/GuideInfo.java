package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A guide page of the new-user guide (RecommendRequester reads them from the guide-page answer, one per numeric key,
 * the key becoming its id): the page's picture. A page without a picture is not shown.
 */
public class GuideInfo {
    public String id;
    @SerializedName("image_url")
    public String imageUrl;

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
