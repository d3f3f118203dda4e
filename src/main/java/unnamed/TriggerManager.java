/*
 * Keeps action triggers for one shared manager. An ActionTriggerCache is filled from a local data
 * source and refreshed from a remote one, and TriggerDispatcher tells listeners about loaded and
 * removed lists. Construction runs init, which loads local triggers on the io scheduler, drops
 * nulls, then on the main scheduler replaces the cache and dispatches the list. fetchTriggers
 * pulls remote triggers and stores them through saveTriggers, while completeTrigger marks one
 * trigger completed, updates the cache, then saves it through saveTrigger. Each subscription logs
 * its error instead of rethrowing.
 */
package unnamed;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;
import com.beltezo.biz.precisionad.trigger.bean.TriggerStatus;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class TriggerManager {

    /**
     * Built during class initialization, so init, and with it the local trigger load, starts the
     * first time the class is touched.
     */
    public static final TriggerManager INSTANCE = new TriggerManager();
    // Orders triggers by descending sort value
    public static final Comparator<ActionTrigger<? extends ITrigger>> SORT_COMPARATOR = new Comparator<ActionTrigger<? extends ITrigger>>() {
        @Override
        public int compare(ActionTrigger<? extends ITrigger> first, ActionTrigger<? extends ITrigger> second) {
            return first.getSort() > second.getSort() ? -1 : first.getSort() < second.getSort() ? 1 : 0;
        }
    };
    public TriggerDataSource<ActionTrigger<? extends ITrigger>> remoteSource;
    public TriggerDataSource<ActionTrigger<? extends ITrigger>> localSource;
    public TriggerRepository cache;
    public TriggerDispatcher dispatcher;
    /**
     * Only fetchTriggers sets this, and each call replaces it, so dispose reaches the latest fetch
     * only.
     */
    public Disposable fetchDisposable;

    public TriggerManager() {
        init();
    }

    public static TriggerManager getInstance() {
        return INSTANCE;
    }

    public void dispose() {
        Disposable disposable = this.fetchDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.fetchDisposable.dispose();
        }
    }

    /**
     * Edits the list in place through its iterator, which allows removal during the walk, so the
     * list must be mutable; null or empty input is left alone.
     */
    public final void removeNullTriggers(List<ActionTrigger<? extends ITrigger>> list) {
        if (list != null && !list.isEmpty()) {
            Iterator<ActionTrigger<? extends ITrigger>> it = list.iterator();
            while (it.hasNext()) {
                if (it.next() == null) {
                    it.remove();
                }
            }
        }
    }

    public void completeTrigger(ActionTrigger actionTrigger) {
        if (actionTrigger != null) {
            TriggerStatus triggerStatus = actionTrigger.getStatus();
            // A trigger without a status gets a new one attached, so the completed flag has
            // somewhere to go.
            if (triggerStatus == null) {
                triggerStatus = new TriggerStatus();
                actionTrigger.setStatus(triggerStatus);
            }
            triggerStatus.setCompleted(true);
            // The cache update comes first; only when it succeeds is the trigger written to the
            // local source, whose result then refreshes the cache again.
            this.cache.updateTrigger(actionTrigger).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
                @Override
                public void accept(List<ActionTrigger<? extends ITrigger>> list) throws Exception {
                    TriggerManager.this.saveTrigger(actionTrigger);
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable th) throws Exception {
                    Logger2.logCaught("广告", "platform", "TriggerManger", th);
                }
            });
        }
    }

    public void fetchTriggers() {
        // With no network the call returns silently and leaves fetchDisposable as it was.
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.application)) {
            return;
        }
        this.fetchDisposable = this.remoteSource.getData().subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void accept(List<ActionTrigger<? extends ITrigger>> list) throws Exception {
                Logger2.logDebug("PrecisionAd", "fetch trigger:" + JsonUtils3.toJsonString(list));
                // saveTriggers only subscribes, so the removed and loaded events below carry the
                // fetched list itself; updateCache later dispatches the list that the local source
                // returns.
                TriggerManager.this.saveTriggers(list);
                TriggerManager.this.dispatcher.dispatchListRemoved(list);
                TriggerManager.this.dispatcher.dispatchListLoaded(list);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                Logger2.logCaught("广告", "platform", "TriggerManger", th);
            }
        });
    }

    public List<ActionTrigger<? extends ITrigger>> getTriggers(int i) {
        return this.cache.getTriggers(i);
    }

    public boolean hasTriggers(int i) {
        List<ActionTrigger<? extends ITrigger>> triggers = getTriggers(i);
        return (triggers == null || triggers.isEmpty()) ? false : true;
    }

    /**
     * The sources, cache and dispatcher are all set before loadLocalTriggers, which reads
     * localSource, cache and dispatcher.
     */
    public final void init() {
        this.remoteSource = new PrecisionAdTriggerDataSource();
        this.localSource = new LocalTriggerDataSource();
        this.cache = new ActionTriggerCache();
        this.dispatcher = TriggerDispatcher.getInstance();
        loadLocalTriggers();
    }

    public final void loadLocalTriggers() {
        // Null entries are dropped on the io thread inside doOnNext, before the list reaches the
        // main-thread subscriber that fills the cache and dispatches the list.
        this.localSource.getData().doOnNext(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void accept(List<ActionTrigger<? extends ITrigger>> list) throws Exception {
                TriggerManager.this.removeNullTriggers(list);
            }
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void accept(List<ActionTrigger<? extends ITrigger>> list) throws Exception {
                TriggerManager.this.cache.replaceAll(list);
                TriggerManager.this.dispatcher.dispatchListLoaded(list);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                Logger2.logCaught("广告", "platform", "TriggerManger", th);
            }
        });
    }

    /**
     * Swaps in a new local source and a new cache, then reloads from local storage; the remote
     * source, the dispatcher with its listeners, and any fetch subscription stay as they were.
     */
    public void reset() {
        this.localSource = new LocalTriggerDataSource();
        this.cache = new ActionTriggerCache();
        loadLocalTriggers();
    }

    public void addListener(TriggerListener triggerListener) {
        this.dispatcher.addListener(triggerListener);
    }

    public final void updateCache(List<ActionTrigger<? extends ITrigger>> list) {
        removeNullTriggers(list);
        // No scheduler is chosen here, so the dispatch runs on whatever thread replaceAll emits
        // on; listeners get the list the cache emits, not the input list.
        this.cache.replaceAll(list).subscribe(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void accept(List<ActionTrigger<? extends ITrigger>> list2) throws Exception {
                TriggerManager.this.dispatcher.dispatchListLoaded(list2);
                Logger2.logDebug("PrecisionAd", "execute trigger save cache");
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                Logger2.logCaught("广告", "platform", "TriggerManger", th);
            }
        });
    }

    public final void saveTriggers(List<ActionTrigger<? extends ITrigger>> list) {
        // The local source stores the list and emits a list, which then replaces the whole cache
        // through updateCache.
        this.localSource.loadList(list).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void accept(List<ActionTrigger<? extends ITrigger>> list2) throws Exception {
                TriggerManager.this.updateCache(list2);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                Logger2.logCaught("广告", "platform", "TriggerManger", th);
            }
        });
    }

    public void sortTriggers(List<ActionTrigger<? extends ITrigger>> list) {
        if (list != null && !list.isEmpty()) {
            // Sorts in place, highest sort first; Collections.sort is stable, so triggers with
            // equal sort values keep their order.
            Collections.sort(list, SORT_COMPARATOR);
        }
    }

    public final void saveTrigger(ActionTrigger<? extends ITrigger> actionTrigger) {
        // Writes one trigger through loadItem; the list emitted afterwards replaces the whole
        // cache, not just this entry.
        this.localSource.loadItem(actionTrigger).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void accept(List<ActionTrigger<? extends ITrigger>> list) throws Exception {
                TriggerManager.this.updateCache(list);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                Logger2.logCaught("广告", "platform", "TriggerManger", th);
            }
        });
    }

    /** The forms PrecisionAdManager calls. */
    public void clear() {
        // Cancels only the current remote fetch; cached triggers and listeners stay.
        dispose();
    }

    public void loadTriggers() {
        fetchTriggers();
    }

    public void recordTrigger(ActionTrigger actionTrigger) {
        completeTrigger(actionTrigger);
    }

    public void handleEvent(TriggerListener triggerListener) {
        addListener(triggerListener);
    }
}
