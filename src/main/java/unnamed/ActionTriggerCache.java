/*
 * Keeps action triggers in memory, grouped by their integer action code. replaceAll rebuilds the
 * groups on the main scheduler and drops null or illegal triggers. getTriggers reads one group,
 * and updateTrigger swaps a matching trigger inside its group. getData and updateTrigger emit the
 * flattened contents. The Observable methods are created lazily, so nothing is read or changed
 * until they are subscribed.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionTriggerCache implements TriggerRepository {
    /**
     * Keyed by action code, with each list holding that action's triggers in insertion order;
     * SparseArray keeps its keys sorted, which fixes the order that flattenTriggers produces.
     */
    public final SparseArray<List<ActionTrigger<? extends ITrigger>>> triggersByAction = new SparseArray<>();

    @Override
    @NonNull
    public Observable<List<ActionTrigger<? extends ITrigger>>> getData() {
        // The snapshot is taken at subscription time, so it shows whatever replaceAll or
        // updateTrigger had left in the map by then.
        return Observable.create(new ObservableOnSubscribe<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ActionTrigger<? extends ITrigger>>> emitter) throws Exception {
                emitter.onNext(flattenTriggers());
                emitter.onComplete();
            }
        });
    }

    @Override
    public List<ActionTrigger<? extends ITrigger>> getTriggers(int action) {
        List<ActionTrigger<? extends ITrigger>> list = this.triggersByAction.get(action);
        // A missing action gives a new empty list, while an existing action gives the stored list
        // itself, so a caller that adds to it changes the cache.
        return list == null ? new ArrayList() : list;
    }

    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> replaceAll(List<ActionTrigger<? extends ITrigger>> data) {
        // The Observable re-emits the input list unchanged rather than the filtered cache; the map
        // is rebuilt on the main scheduler as the item passes through.
        return Observable.just(data).observeOn(SchedulerProvider.getMainScheduler()).doOnNext(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void accept(List<ActionTrigger<? extends ITrigger>> triggers) throws Exception {
                // Clearing first makes this a full replacement: any trigger absent from data is
                // gone afterwards.
                ActionTriggerCache.this.triggersByAction.clear();
                for (ActionTrigger<? extends ITrigger> trigger : triggers) {
                    // Because null and illegal entries are skipped, an action whose triggers are
                    // all illegal gets no list, and getTriggers returns an empty list for it.
                    if (trigger != null && trigger.isLegal()) {
                        List<ActionTrigger<? extends ITrigger>> list = (List) ActionTriggerCache.this.triggersByAction.get((int) trigger.getAction());
                        if (list == null) {
                            list = new ArrayList<>();
                            ActionTriggerCache.this.triggersByAction.put((int) trigger.getAction(), list);
                        }
                        list.add(trigger);
                    }
                }
            }
        });
    }

    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> updateTrigger(@NonNull final ActionTrigger<? extends ITrigger> trigger) {
        return Observable.create(new ObservableOnSubscribe<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ActionTrigger<? extends ITrigger>>> emitter) throws Exception {
                // This runs on the main scheduler (subscribeOn below), the same scheduler that
                // replaceAll writes on.
                List<ActionTrigger<? extends ITrigger>> actionTriggers = (List) ActionTriggerCache.this.triggersByAction.get((int) trigger.getAction());
                if (actionTriggers != null) {
                    boolean replaced = false;
                    Iterator<ActionTrigger<? extends ITrigger>> iterator = actionTriggers.iterator();
                    long id = trigger.getId();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        ActionTrigger<? extends ITrigger> next = iterator.next();
                        // Only the first legal trigger with the same id is removed; an illegal
                        // entry with an equal id is passed over.
                        if (next != null && next.isLegal() && next.getId() == id) {
                            iterator.remove();
                            replaced = true;
                            break;
                        }
                    }
                    if (replaced) {
                        // The replacement is appended, so replacing a in [a, b, c] gives [b, c,
                        // a'].
                        actionTriggers.add(trigger);
                    }
                    // When no id matches, the group is left unchanged and the current flattened
                    // list is still emitted.
                    emitter.onNext(flattenTriggers());
                    emitter.onComplete();
                    return;
                }
                // The error path is taken only when the trigger's action has no group at all.
                emitter.onError(new NullPointerException("update cache trigger no exist"));
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler());
    }

    @NonNull
    public final List<ActionTrigger<? extends ITrigger>> flattenTriggers() {
        // Groups are joined in ascending action-code order, and empty or null groups add nothing;
        // for example, {5: [a], 2: [b, c]} flattens to [b, c, a].
        List<ActionTrigger<? extends ITrigger>> list = new ArrayList<>();
        int size = this.triggersByAction.size();
        for (int index = 0; index < size; index++) {
            List<ActionTrigger<? extends ITrigger>> triggers = this.triggersByAction.valueAt(index);
            if (triggers != null && !triggers.isEmpty()) {
                list.addAll(triggers);
            }
        }
        return list;
    }
}
