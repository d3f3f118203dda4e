/*
 * Declares one method that builds a NamedItem from an action trigger and its typed ad data.
 */
package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

/**
 * 动作创建器
 */
public interface ActionCreator<T extends ITrigger, D extends PrecisionAdItem> {

    NamedItem createAction(ActionTrigger<T> trigger, D data);


}
