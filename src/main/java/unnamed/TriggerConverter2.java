/*
 * Turns trigger JSON into a typed ActionTrigger. parseTrigger reads the numeric action field,
 * triggerClassForAction maps it to an ITrigger subclass, and triggerParameterizedType supplies the
 * generic type ActionTrigger<thatClass> that JsonUtils3 uses to parse the same JSON. Built types
 * are kept in a shared static cache keyed by trigger class. Missing input, an unmapped action or a
 * parsing failure yields null instead of an exception.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.AddAccountTrigger;
import com.beltezo.biz.precisionad.trigger.bean.AddChildAccountTrigger;
import com.beltezo.biz.precisionad.trigger.bean.AddTransTrigger;
import com.beltezo.biz.precisionad.trigger.bean.AliPayImportTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BBSCollectTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BBSCommentTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BBSExitTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BBSLikeTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BBSPostTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BBSShareTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BBSViewPostTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BatchEditAccountTrigger;
import com.beltezo.biz.precisionad.trigger.bean.CreditEBankImportTrigger;
import com.beltezo.biz.precisionad.trigger.bean.CreditMailImportTrigger;
import com.beltezo.biz.precisionad.trigger.bean.EditAccountTrigger;
import com.beltezo.biz.precisionad.trigger.bean.H5EnterTrigger;
import com.beltezo.biz.precisionad.trigger.bean.H5ExitTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;
import com.beltezo.biz.precisionad.trigger.bean.NewInstallTrigger;
import com.beltezo.biz.precisionad.trigger.bean.RegisterUserTrigger;
import com.beltezo.biz.precisionad.trigger.bean.SavingImportTrigger;
import com.beltezo.biz.precisionad.trigger.bean.SimpleTrigger;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trigger转换类 ，Action和Trigger的映射规则在这个类内完成
 *
 */

public final class TriggerConverter2 {

    /**
     * 缓存每个 trigger Class 对应的 ParameterizedType
     */
    public static final Map<Class, ParameterizedType> parameterizedTypeCache = new ConcurrentHashMap<>();

    /**
     * 解析 trigger json数据
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends ITrigger> ActionTrigger<T> parseTrigger(String json) {
        // Null or empty input returns null before any JSON parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // 先获取到 action
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric action becomes 0, which has no mapping, so such JSON yields
            // null.
            int action = object.optInt("action", 0);
            // The JSON is read twice: once here only for action, then in full as ActionTrigger of
            // the chosen class.
            Class<? extends ITrigger> triggerClz = triggerClassForAction(action);
            if (triggerClz == null) {
                return null;
            }
            // 然后依字段解析json
            return (ActionTrigger<T>) JsonUtils3.fromJsonType(triggerParameterizedType(triggerClz), json);
        } catch (JSONException e) {
            // Malformed JSON is logged and falls through to the null return.
            Logger2.logCaught("广告", "platform", "TriggerConverter", e);
        } catch (Exception e) {
            // Any other failure, including one from JsonUtils3 or the cast, is logged the same
            // way.
            Logger2.logCaught("广告", "platform", "TriggerConverter", e);
        }
        return null;
    }

    /**
     * 把Action映射成 Class
     *
     */
    @Nullable
    public static Class<? extends ITrigger> triggerClassForAction(int action) {
        Class<? extends ITrigger> clz;
        // Codes fall in ranges: 1 and 10001–10008, 20001–20006 and 20008, 30001–30002,
        // 40001–40002, and 50001. Anything else, such as 20007, falls to default and returns null.
        switch (action) {
            case 1:
                clz = AddTransTrigger.class;
                break;
            case 10001:
                clz = EditAccountTrigger.class;
                break;
            case 10002:
                clz = BatchEditAccountTrigger.class;
                break;
            case 10003:
                clz = AliPayImportTrigger.class;
                break;
            case 10004:
                clz = SavingImportTrigger.class;
                break;
            case 10005:
                clz = CreditMailImportTrigger.class;
                break;
            case 10006:
                clz = CreditEBankImportTrigger.class;
                break;
            case 10007:
                clz = AddAccountTrigger.class;
                break;
            case 10008:
                clz = AddChildAccountTrigger.class;
                break;
            case 20001:
                clz = BBSCommentTrigger.class;
                break;
            case 20002:
                clz = BBSPostTrigger.class;
                break;
            case 20003:
                clz = BBSViewPostTrigger.class;
                break;
            case 20004:
                clz = BBSLikeTrigger.class;
                break;
            case 20005:
                clz = BBSCollectTrigger.class;
                break;
            case 20006:
                clz = BBSShareTrigger.class;
                break;
            case 30001:
                clz = H5EnterTrigger.class;
                break;
            case 30002:
                clz = H5ExitTrigger.class;
                break;
            case 20008:
                clz = BBSExitTrigger.class;
                break;
            case 40001:
                clz = NewInstallTrigger.class;
                break;
            case 40002:
                clz = RegisterUserTrigger.class;
                break;
            case 50001:
                clz = SimpleTrigger.class;
                break;
            // The null result makes parseTrigger stop without attempting to parse.
            default:
                clz = null;
        }
        return clz;
    }

    /**
     * Returns a Type describing ActionTrigger<triggerClz>, reusing a cached instance when one
     * exists.
     */
    public static ParameterizedType triggerParameterizedType(Class<? extends ITrigger> triggerClz) {
        final Class<? extends ITrigger> finalClz = triggerClz;
        ParameterizedType type = null;
        // The lookup runs under the class lock, so it cannot interleave with the check-and-put
        // below.
        synchronized (TriggerConverter2.class) {
            if (parameterizedTypeCache.containsKey(triggerClz)) {
                type = parameterizedTypeCache.get(triggerClz);
            }
        }

        if (type == null) {
            // An anonymous ParameterizedType with raw type ActionTrigger, the trigger class as its
            // only argument and no owner type.
            type = new ParameterizedType() {

                @Override
                public Type[] getActualTypeArguments() {
                    return new Type[]{finalClz};
                }

                @Override
                public Type getOwnerType() {
                    return null;
                }

                @Override
                public Type getRawType() {
                    return ActionTrigger.class;
                }
            };

            // Two threads that miss at the same time may each build a type. Only the first is
            // stored, and the other caller returns its own uncached instance, which describes the
            // same generic type.
            synchronized (TriggerConverter2.class) {
                if (!parameterizedTypeCache.containsKey(triggerClz)) {
                    parameterizedTypeCache.put(triggerClz, type);
                }
            }
        }
        return type;
    }
}
