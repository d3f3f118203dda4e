/*
 * Ad condition that passes when target is one of values.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collection;

import org.json.JSONException;

/**
 * 广告条件：字符串是否在集合包含
 */
public class StringContainCondition extends NamedItem {
    public final Collection<String> values;
    public final String target;

    public StringContainCondition(@NonNull Collection<String> values,@NonNull String target){
        this.values=values;
        this.target=target;
    }

    @Override
    public boolean isEnabled() {
        return !(values==null||target==null);
    }

    /**
     * Debug builds log the check and ignore a JSONException from serialization. An empty
     * collection always fails.
     */
    @Override
    public boolean isChecked() {
        if (DebugConfig.isDebug()) {
            try {
                LogHelper.logMessage("广告", "platform", "StringContainCondition", String.format("%s %s in %s", getName(), target, JsonUtils3.toJsonString(values)));
            } catch (JSONException e) {
            }
        }
        return !values.isEmpty()&&values.contains(target);
    }
}
