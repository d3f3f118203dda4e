/*
 * Builds user behaviour events and uploads them to NLogger. Each static log method creates an
 * EventBuilder holding the event id, a "click" or "view" kind and the page name, and can add a
 * value. It then sends the event through upload, which may first set type, or through
 * uploadCommon, which uses a separate category and leaves type alone. Every setter ignores empty
 * input, and nothing is sent when pageName is empty.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.analytis.count.data.EventData;
import com.ixterio.nlog.NLogger;

/**
 * 用户行为日志
 *
 */

public final class BehaviourLogger {

    /**
     * 产生按点事件
     *
     * @param eventSign 事件标示
     * @param pageName  页面name
     */
    public static EventBuilder newClickBuilder(String eventSign, String pageName) {
        // Because setPageName skips empty input, an empty pageName leaves the builder invalid, and
        // upload later sends nothing.
        return new EventBuilder().setEventId(eventSign).setExtra("click").setPageName(pageName);
    }

    public static EventBuilder newViewBuilder(String eventSign, String pageName) {
        return new EventBuilder().setEventId(eventSign).setExtra("view").setPageName(pageName);
    }

    public static void logClick(String eventSign, String pageName) {
        newClickBuilder(eventSign, pageName).upload();
    }

    public static void logClickWithValue(String eventSign, String pageName, String productId) {
        newClickBuilder(eventSign, pageName).setValue(productId).upload();
    }

    public static void logClickCommon(String eventSign, String pageName) {
        newClickBuilder(eventSign, pageName).uploadCommon();
    }

    public static void logView(String eventSign, String pageName) {
        newViewBuilder(eventSign, pageName).upload();
    }

    public static void logViewWithValue(String eventSign, String pageName, String productId) {
        newViewBuilder(eventSign, pageName).setValue(productId).upload();
    }

    public static void logViewCommon(String eventSign, String pageName) {
        newViewBuilder(eventSign, pageName).uploadCommon();
    }

    /**
     * Fields are public and start as empty strings rather than null, so the EventData builder
     * receives null only if a caller assigns one directly.
     */
    public static class EventBuilder {
        public String pageName = "";
        public String eventId = "";
        // productID
        public String value = "";
        public String target = "";
        // 事件类型
        public String extra = "";
        // 记录连接的分隔符
        public String separator = "-";
        // lid
        public String ext = "";
        // ext_type
        public String type = "";
        public String remark = "";

        /**
         * Like every setter here, null or empty input is a no-op, so a setter can never clear a
         * field back to empty.
         */
        public EventBuilder setRemark(String remark) {
            if (TextUtils.isEmpty(remark)) {
                return this;
            }
            this.remark = remark;
            return this;
        }

        public EventBuilder setEventId(String eventSign) {
            if (TextUtils.isEmpty(eventSign)) {
                return this;
            }
            this.eventId = eventSign;
            return this;
        }

        public EventBuilder setValue(String productId) {
            if (TextUtils.isEmpty(productId)) {
                return this;
            }
            this.value = productId;
            return this;
        }

        public EventBuilder setExtra(String extra) {
            if (TextUtils.isEmpty(extra)) {
                return this;
            }
            this.extra = extra;
            return this;
        }

        public EventBuilder setPageName(String pageName) {
            if (TextUtils.isEmpty(pageName)) {
                return this;
            }
            this.pageName = pageName;
            return this;
        }

        /**
         * Extends pageName with each non-null part, each preceded by separator (or by nothing when
         * separator is null). For example, pageName "home" with parts "a", null, "b" gives
         * "home-a-b".
         */
        public EventBuilder appendParts(String... parts) {
            StringBuilder sb = new StringBuilder(pageName);
            if (parts != null) {
                String sep = separator != null ? separator : "";
                for (String p : parts) {
                    if (p != null) {
                        sb.append(sep).append(p);
                    }
                }
            }
            pageName = sb.toString();
            return this;
        }

        /**
         * Works like appendParts but replaces pageName, starting from joinParent. The first part
         * is still preceded by the separator, so joinParts(null, "x") gives "-x".
         */
        public EventBuilder joinParts(String joinParent, String... parts) {
            if (joinParent == null) joinParent = "";
            StringBuilder sb = new StringBuilder(joinParent);
            if (parts != null) {
                String sep = separator != null ? separator : "";
                for (String p : parts) {
                    if (p != null) {
                        sb.append(sep).append(p);
                    }
                }
            }
            pageName = sb.toString();
            return this;
        }

        /**
         * Requires a non-empty pageName. updateType runs before the event is built, so a page name
         * containing the combination marker is already tagged.
         */
        public void upload() {
            if (!isValid()) {
                return;
            }
            updateType();
            // Fields map crosswise onto EventData: pageName becomes the title, eventId the page
            // name, value the product id, target the user agent, extra the event type, type the
            // extended type and remark the version number.
            EventData data = new EventData.EventBuilder("financing", "behaviour")
                    .setTitle(pageName)
                    .setUserAgent(target)
                    .setPageName(eventId)
                    .setProductId(value)
                    .setLId(ext)
                    .setEtype(extra)
                    .setExtType(type)
                    .setVersionNum(remark)
                    .build();
            NLogger.upload(data);
        }

        public void uploadCommon() {
            if (!isValid()) {
                return;
            }
            // Uses the same mapping as upload, but under the "behaviour_common" category and
            // without calling updateType, so type keeps whatever was assigned directly.
            EventData data = new EventData.EventBuilder("financing", "behaviour_common")
                    .setTitle(pageName)
                    .setUserAgent(target)
                    .setPageName(eventId)
                    .setProductId(value)
                    .setLId(ext)
                    .setEtype(extra)
                    .setExtType(type)
                    .setVersionNum(remark)
                    .build();
            NLogger.upload(data);
        }

        public final void updateType() {
            // Only ever sets type. A page name without the marker leaves any earlier type in
            // place.
            if (!TextUtils.isEmpty(pageName) && pageName.contains("组合")) {
                type = "zhb";
            }
        }

        public final boolean isValid() {
            return !TextUtils.isEmpty(pageName);
        }
    }
}
