/*
 * Immutable value pairing a trigger id with its HomeStyleDisplay. Gson maps the two fields to the
 * JSON keys triggerId and styleDisplay, and only the constructor sets them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.beltezo.biz.precisionad.display.bean.HomeStyleDisplay;

/**
 * 触发样式
 */

public class TriggerStyle {

    @SerializedName("triggerId")
    private final long triggerId;
    @SerializedName("styleDisplay")
    private final HomeStyleDisplay styleDisplay;

    public TriggerStyle(long triggerId, HomeStyleDisplay styleDisplay) {
        super();
        this.triggerId = triggerId;
        this.styleDisplay = styleDisplay;
    }

    public HomeStyleDisplay getStyleDisplay() {
        return styleDisplay;
    }

    public long getTriggerId() {
        return triggerId;
    }
}
