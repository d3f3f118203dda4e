/*
 * A Gson-mapped ad style entry holding a style id, a JSON style string and extra logging
 * parameters. createDisplay parses the style string into a caller-chosen BaseStyleDisplay subclass
 * and stamps it with the task id and logExtra.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.beltezo.biz.precisionad.display.bean.BaseStyleDisplay;

public class StyleConfig {
    /**
     * 样式id
     */
    @SerializedName("style_id")
    private long styleId;

    /**
     * 样式配置
     */
    @SerializedName("style")
    private String style;

    /**
     * APP自己附加参数
     */
    @SerializedName("log_extra")
    private String logExtra;

    /**
     *
     * @param styleId 样式id
     * @param style   样式配置
     * @param logExtra APP自己附加参数
     */
    public StyleConfig(long styleId, String style, String logExtra) {
        this.styleId = styleId;
        this.style = style;
        this.logExtra = logExtra;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Valid only when styleId is not -1 and style is non-empty; createDisplay does not call this
     * and checks style alone.
     */
    public boolean isValid() {
        return styleId != -1 && !TextUtils.isEmpty(style);
    }

    /**
     * 根据广告样式填充出自定义样式实体
     */
    @Nullable
    public <T extends BaseStyleDisplay> T createDisplay(long taskId, Class<T> c) {
        // A null or empty style returns null without attempting to parse.
        if (TextUtils.isEmpty(style)) {
            return null;
        }

        T model = null;
        try {
            model = JsonUtils3.fromJsonClass(c, this.style);
            if (model != null) {
                model.setTaskId(taskId);
                model.setLogExtra(this.logExtra);
            }
        } catch (Exception e) {
            LogHelper.logCaught("广告", "platform", "StyleConfig", e);
        }

        return model;
    }

    public long getStyleId() {
        return styleId;
    }
}
