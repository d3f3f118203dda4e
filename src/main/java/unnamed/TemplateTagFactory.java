/*
 * Maps a template item's type code, value code and content to a home-page flow tag, creating it
 * through HomePageFlowConfig.createFlow with a group id and a Chinese label.
 */
package unnamed;

import android.text.TextUtils;

public class TemplateTagFactory {

    public static TypedName createTag(String groupId, String tagName){
        return HomePageFlowConfig.createFlow(groupId, tagName);
    }


    /**
     * Returns null for any unrecognised type or value: time_span accepts values 0 to 3 and
     * function accepts 0 and 3 to 7, so function with 1 or 2 gives null. super_transaction needs
     * non-empty content and uses it as the label; finance ignores value and content and always
     * maps to the wallet group.
     */
    public static TypedName createDefaultTag(String type, String value, String content) {

        if ("time_span".equals(type)) {//时间相关
            if ("0".equals(value)) {//今天
                return createTag("time", "今天");
            } else if ("1".equals(value)) {//本周
                return createTag("time", "本周");
            } else if ("2".equals(value)) {//本月
                return createTag("time", "本月");
            } else if ("3".equals(value)) {//本年
                return createTag("time", "本年");
            }
        } else if ("super_transaction".equals(type)) {//超级流水
            if (!TextUtils.isEmpty(content)) {
                return createTag("super_transaction", content);
            }
        } else if ("finance".equals(type)) {//资金
            return createTag("wallet", "投资钱包");
        } else if ("function".equals(type)) {//功能
            if ("0".equals(value)) {//社区
                return createTag("function", "社区");
            } else if ("3".equals(value)) {//活动中心
                return createTag("function", "活动中心");
            } else if ("4".equals(value)) {//每日签到
                return createTag("function", "每日签到");
            } else if ("5".equals(value)) {//新人活动
                return createTag("function", "新人活动");
            } else if ("6".equals(value)) {//积分中心
                return createTag("function", "积分中心");
            } else if ("7".equals(value)) {//随手赚赚
                return createTag("function", "随手赚赚");
            }
        }

        return null;
    }

}
