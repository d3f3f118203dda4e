/*
 * A NamedItem condition that holds a list of keywords and a content string, and is met when the
 * content contains at least one non-null keyword as a substring.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class LikeContentCondition extends NamedItem {
    public String content;
    public List<String> keywords;

    public LikeContentCondition(List<String> keywords, String content) {
        this.keywords = keywords;
        this.content = content;
    }

    /**
     * 只有在关键词和匹配内容不为空的情况下才启用此判定
     */
    @Override
    public boolean isEnabled() {
        return keywords != null && content != null;
    }

    /**
     * 检查内容是否存在指定的关键词
     */
    @Override
    public boolean isChecked() {
        // The search stops at the first hit, null entries are skipped and an empty list gives
        // false. isEnabled should hold first, because a null list or null content throws a
        // NullPointerException here.
        boolean checked = false;

        Iterator<String> iterator = keywords.iterator();
        while (iterator.hasNext()) {
            String k = iterator.next();
            if (k != null && content.contains(k)) {
                checked = true;
                break;
            }
        }

        // In debug mode this logs the name, the content and the keywords as JSON. A serialization
        // failure only skips the log line.
        if (DebugConfig.isEnabled()) {
            try {
                LogHelper.logMessage("广告", "platform", "LikeContentCondition", String.format("%s %s in %s", getName(), content, JsonUtils3.toJsonString(keywords)));
            } catch (JSONException e) {
            }
        }
        return checked;
    }
}
