/*
 * Keeps a per-user cache of action triggers as a JSON string and merges it with triggers from
 * elsewhere. getData reads and parses the cache on each subscription. loadItem and loadList zip
 * that cached list with the given item or list, merge statuses, write the result back under the
 * same user key and deliver it on the main scheduler. A missing cache key ends each stream with an
 * IllegalStateException. Parsing failures yield an empty or partial list, not an error.
 */
package unnamed;

import io.reactivex.functions.BiFunction;


import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 触发器本地数据源
 */
public class LocalTriggerDataSource implements TriggerDataSource<ActionTrigger<? extends ITrigger>> {
    /**
     * 从本地缓存读取触发器列表
     */
    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> getData() {
        // Observable.create defers the work to subscription, so every subscriber reads the cache
        // anew; the exception thrown below reaches the subscriber as onError.
        return Observable.create(new ObservableOnSubscribe<List<ActionTrigger<? extends ITrigger>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ActionTrigger<? extends ITrigger>>> emitter) throws Exception {
                String userId = getCurrentUserId();
                if (TextUtils.isEmpty(userId)) {
                    throw new IllegalStateException("用户已经退出，缓存目录无法获取");
                }
                // A missing or empty cache string parses to an empty list, so the stream still
                // emits exactly once.
                String data = RxCacheManager.getString(userId);
                emitter.onNext(parseTriggers(data));
                emitter.onComplete();
            }
        });
    }

    /**
     * 更新本地缓存中对应触发器的状态，并重新写入缓存
     */
    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> loadItem(final ActionTrigger<? extends ITrigger> item) {
        // zip pairs the one cached list with the one item, so the function runs once. The cached
        // entry with the item's id takes the item's status; with no match or an empty cache, the
        // list is returned and saved unchanged.
        return Observable.zip(
                getData(),
                Observable.just(item),
                new BiFunction<List<ActionTrigger<? extends ITrigger>>, ActionTrigger<? extends ITrigger>, List<ActionTrigger<? extends ITrigger>>>() {
                    // The cache read, this merge and the save below run on the io scheduler from
                    // subscribeOn; only delivery moves to the main scheduler.
                    @Override
                    public List<ActionTrigger<? extends ITrigger>> apply(List<ActionTrigger<? extends ITrigger>> local, ActionTrigger<? extends ITrigger> trigger) throws Exception {
                        if (local != null && !local.isEmpty()) {
                            ActionTrigger<? extends ITrigger> target = findTriggerById((int) trigger.getId(), local);
                            if (target != null) {
                                target.setStatus(item.getStatus());
                            }
                        }
                        return local;
                    }
                })
                .subscribeOn(IoSchedulerProvider.getIo())
                .doOnNext(new Consumer<List<ActionTrigger<? extends ITrigger>>>() {
                    @Override
                    public void accept( List<ActionTrigger<? extends ITrigger>> mySelf) throws Exception {
                        // Runs before the list goes downstream, so the cache is rewritten first; a
                        // missing key or a failed save becomes onError instead of an emission.
                        String userId = getCurrentUserId();
                        if (TextUtils.isEmpty(userId)) {
                            throw new IllegalStateException("用户已经退出，缓存目录无法获取");
                        }

                        RxCacheManager.save(userId, JsonUtils3.toJsonString(mySelf));
                    }
                })
                .observeOn(SchedulerProvider.getMainScheduler());
    }

    /**
     * 将本地缓存中的状态同步到新列表，并重新写入缓存
     */
    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> loadList(final List<ActionTrigger<? extends ITrigger>> list) {
        // Cached statuses win. Example: cached id 5 has status 1 and remote id 5 has status 0, so
        // the remote entry gets 1. The remote list, not the cached one, is saved and emitted; with
        // an empty cache it is saved as it came.
        return Observable.zip(
                getData(),
                Observable.just(list),
                new BiFunction<List<ActionTrigger<? extends ITrigger>>, List<ActionTrigger<? extends ITrigger>>, List<ActionTrigger<? extends ITrigger>>>() {
                    @Override
                    public List<ActionTrigger<? extends ITrigger>> apply( List<ActionTrigger<? extends ITrigger>> local, List<ActionTrigger<? extends ITrigger>> remote) throws Exception {
                        if (local == null || local.isEmpty()) {
                            return remote;
                        }
                        return syncStatuses(local, remote);
                    }
                })
                .subscribeOn(IoSchedulerProvider.getIo())
                .doOnNext(new Consumer<List<ActionTrigger<? extends ITrigger>>>() {
                    @Override
                    public void accept( List<ActionTrigger<? extends ITrigger>> result) throws Exception {
                        String userId = getCurrentUserId();
                        if (TextUtils.isEmpty(userId)) {
                            throw new IllegalStateException("用户已经退出，缓存目录无法获取");
                        }

                        RxCacheManager.save(userId, JsonUtils3.toJsonString(result));
                    }
                })
                .observeOn(SchedulerProvider.getMainScheduler());
    }

    /**
     * 用本地触发器的状态覆盖远端列表中同 ID 触发器的状态
     * @param local
     * @param remote
     * @return
     */
    public final List<ActionTrigger<? extends ITrigger>> syncStatuses(List<ActionTrigger<? extends ITrigger>> local, @NonNull List<ActionTrigger<? extends ITrigger>> remote) {
        if (local == null || local.isEmpty()) {
            return remote;
        }
        // Changes the remote items in place and returns the same list; null entries are skipped,
        // and triggers with no cached counterpart keep their own status.
        for (ActionTrigger<? extends ITrigger> item : remote) {
            if (item == null) {
                continue;
            }
            applyStatus(item, local);
        }

        return remote;
    }

    /**
     * 应用状态
     * @param item
     * @param local
     * @return
     */
    public final boolean applyStatus(ActionTrigger<? extends ITrigger> item, List<ActionTrigger<? extends ITrigger>> local) {
        // Returns whether a cached match was found; getId is cast to int before matching.
        ActionTrigger<? extends ITrigger>local1 = findTriggerById((int)item.getId(), local);
        if (local1 == null) {
            return false;
        } else {
            item.setStatus(local1.getStatus());
            return true;
        }
    }

    /**
     * 根据Id查找触发器
     * @return
     */
    @Nullable
    public final ActionTrigger<? extends ITrigger> findTriggerById(int triggerId, List<ActionTrigger<? extends ITrigger>> triggers) {
        // Linear scan that returns the first match and skips null entries; triggers itself must be
        // non-null.
        for (ActionTrigger<? extends ITrigger> trigger : triggers) {
            if (trigger == null) {
                continue;
            }
            if (triggerId == trigger.getId()) {
                return trigger;
            }
        }
        return null;
    }

    /**
     * 获取缓存使用的键
     * @return
     */
    @Nullable
    public final String getCurrentUserId() {
        // Null or empty means no user key, which every caller here turns into an
        // IllegalStateException.
        return AdCacheManager.getTriggerCacheKey();
    }

    /**
     * 解析触发器
     */
    public final List<ActionTrigger<? extends ITrigger>> parseTriggers(String response) {
        List<ActionTrigger<? extends ITrigger>> triggers = new ArrayList<>();
        if (TextUtils.isEmpty(response)) {
            return triggers;
        }

        try {
            // A parse error stops the loop; the catch blocks log it and the triggers gathered
            // before it are still returned. getJSONObject throws for an element that is not an
            // object, so one such element drops all later ones.
            JSONArray triggerArray = new JSONArray(response);
            int arrayLength = triggerArray.length();
            for (int i = 0; i < arrayLength; i++) {
                JSONObject triggerInfo = triggerArray.getJSONObject(i);
                if (triggerInfo == null) {
                    continue;
                }

                // Each element is converted from its own JSON text; entries that fail conversion
                // or isLegal are logged and left out.
                ActionTrigger<? extends ITrigger> trigger = TriggerConverter2.parseTrigger(triggerInfo.toString());
                if (trigger == null || !trigger.isLegal()) {
                    LogHelper.d("PrecisionAd", "非法触发器信息：" + triggerInfo);
                    continue;
                }
                triggers.add(trigger);
            }
        } catch (JSONException e) {
            LogHelper.error("广告", "platform", "LocalDataSource", e);
        } catch (Exception e) {
            LogHelper.error("广告", "platform", "LocalDataSource", e);
        }

        return triggers;
    }

}
