package unnamed;

import io.reactivex.Observable;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.List;

/**
 * The in-memory store of the precision-ad triggers, by action (ActionTriggerCache); TriggerManager keeps one.
 */
public interface TriggerRepository {

    Observable<List<ActionTrigger<? extends ITrigger>>> getData();

    List<ActionTrigger<? extends ITrigger>> getTriggers(int action);

    Observable<List<ActionTrigger<? extends ITrigger>>> replaceAll(List<ActionTrigger<? extends ITrigger>> data);

    Observable<List<ActionTrigger<? extends ITrigger>>> updateTrigger(ActionTrigger<? extends ITrigger> trigger);
}
