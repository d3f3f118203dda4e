/*
 * Chooses one ad plan to show and tracks display state for each plan. Configs keyed by plan id and
 * their states are read from the cache when the singleton is built. fetchConfigs requests new
 * configs, and saveConfigs filters and stores them, replaces the in-memory map and merges expiry
 * times into the states. persistStates writes the states back. getTodayAd walks the configs in
 * comparator order and returns the first one that passes all of its checks. Compound updates of
 * the states lock the states map, but single reads do not.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.biz.adrequester.response.ResponseBean;
import com.beltezo.biz.adrequester.response.TodayTransConfigBean;
import com.beltezo.vendor.router.DeepLinkRoute;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import com.ixterio.skate.Skate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TodayAdManager {
   /**
    * Built eagerly when the class loads, so the constructor's cache reads run on whichever thread
    * first touches TodayAdManager.
    */
   public static final TodayAdManager INSTANCE = new TodayAdManager();
   /**
    * Maps plan id to config; loadConfigs and saveConfigs only put configs that passed
    * isValidConfig, and a later entry with a repeated id replaces an earlier one.
    */
   public final Map<String, TodayTransConfigBean> configs = new ConcurrentHashMap();
   /**
    * Maps plan id to display state; loadStatesFromDisk, the merge in saveConfigs and persistStates
    * all synchronize on this map, so a reload, a merge and a snapshot do not interleave.
    */
   public final Map<String, TodayAdManager.AdPlanState> states = new ConcurrentHashMap();

   public static TodayAdManager getInstance() {
      return INSTANCE;
   }

   public TodayAdManager() {
      this.loadConfigs();
      this.loadStatesFromDisk();
   }

   /**
    * Removes invalid entries from the caller's list in place and returns that same list, so the
    * list must support Iterator.remove; a null list gives a new empty list.
    */
   public final List<TodayTransConfigBean> filterValidConfigs(List<TodayTransConfigBean> configs) {
      if (configs == null) {
         return new ArrayList();
      } else {
         Iterator it = configs.iterator();

         while(it.hasNext()) {
            TodayTransConfigBean config = (TodayTransConfigBean)it.next();
            if (!this.isValidConfig(config)) {
               it.remove();
            }
         }

         return configs;
      }
   }

   /**
    * Plan id, picture URL, start time and stop time must be non-empty; a goto URL may be absent,
    * but if present it must pass DeepLinkRoute.isPublicDeepLink.
    */
   public final boolean isValidConfig(TodayTransConfigBean config) {
      return config != null && !TextUtils.isEmpty(config.getPlanId()) && !TextUtils.isEmpty(config.getPicUrl()) && !TextUtils.isEmpty(config.getStartTime()) && !TextUtils.isEmpty(config.getStopTime()) && (TextUtils.isEmpty(config.getGotoUrl()) || !TextUtils.isEmpty(config.getGotoUrl()) && DeepLinkRoute.isPublicDeepLink(config.getGotoUrl()));
   }

   /**
    * Nothing is fetched here: it checks on an io thread whether every in-memory config's picture
    * is already cached, then logs the outcome on the main thread.
    */
   public void downloadResources() {
      Observable.create(new ObservableOnSubscribe<Boolean>() {
         public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
            emitter.onNext(TodayAdManager.this.allResourcesDownloaded(TodayAdManager.this.configs.values()));
            emitter.onComplete();
         }
      }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
         public void accept(Boolean isSuccess) throws Exception {
            if (isSuccess) {
               LogHelper.logDebug("TodayAdHelper", "check today ad resources success");
            } else {
               LogHelper.logDebug("TodayAdHelper", "check today ad resources fail");
            }

         }
      }, new ThrowingConsumer<Throwable>() {
         public void accept(Throwable e) throws Exception {
            LogHelper.logCaught("", "trans", "TodayAdHelper", e);
         }
      });
   }

   /**
    * A state is kept only if it has a plan id and a non-zero expiration time; saveConfigs skips
    * zero stop times, so the states it creates always qualify.
    */
   public final boolean isValidState(TodayAdManager.AdPlanState state) {
      if (state == null) {
         return false;
      } else {
         return !TextUtils.isEmpty(state.planId) && state.expirationTime != 0L;
      }
   }

   /**
    * Returns false if any config with a picture URL lacks an existing cached file. Null configs
    * and configs without a URL are ignored, and a null or empty collection gives true. It keeps
    * going after a miss, so every hit is still logged.
    */
   public final boolean allResourcesDownloaded(Collection<TodayTransConfigBean> configs) {
      boolean result = true;
      if (configs != null) {
         Iterator iterator = configs.iterator();

         while(iterator.hasNext()) {
            TodayTransConfigBean config = (TodayTransConfigBean)iterator.next();
            if (config != null && !TextUtils.isEmpty(config.getPicUrl())) {
               File file = Skate.getCachedFile(config.getPicUrl());
               if (file != null && file.exists()) {
                  LogHelper.logDebug("TodayAdHelper", "today ad resource download success . [ " + config.getPicUrl() + " ]");
               } else {
                  result = false;
               }
            }
         }
      }

      return result;
   }

   /**
    * Works on a sorted copy, so the shared map is never reordered. A config is skipped when it is
    * invalid, when its picture has no cached file, when it is outside its time window, or when no
    * state exists for its plan.
    */
   public TodayTransConfigBean getTodayAd() {
      Collection<TodayTransConfigBean> configList = this.configs.values();
      if (configList != null && !configList.isEmpty()) {
         List<TodayTransConfigBean> todayTransConfigBeanList = new ArrayList(configList);
         Collections.sort(todayTransConfigBeanList, ConfigBean.DEFAULT_COMPARATOR);
         Iterator iterator = todayTransConfigBeanList.iterator();

         while(true) {
            TodayTransConfigBean config;
            int showNum;
            TodayAdManager.AdPlanState state;
            do {
               do {
                  do {
                     do {
                        do {
                           if (!iterator.hasNext()) {
                              return null;
                           }

                           config = (TodayTransConfigBean)iterator.next();
                        } while(!this.isValidConfig(config));
                     } while(Skate.getCachedFile(config.getPicUrl()) == null);
                  } while(this.isOutsideTimeRange(config));

                  String showNumStr = config.getShowScheme();
                  // A digits-only show scheme is the limit of shows per day; anything else becomes
                  // -1, so such a config is skipped whenever its count is not negative. For
                  // example, "3" with showCount 3 is skipped, and with showCount 2 it is a
                  // candidate.
                  showNum = !TextUtils.isEmpty(showNumStr) && TextUtils.isDigitsOnly(showNumStr) ? Integer.parseInt(showNumStr) : -1;
                  state = this.getState(config.getPlanId());
               } while(state == null);

               // Zero means no limit, and it skips both the daily reset and the limit check.
               if (showNum == 0) {
                  break;
               }

               // showCount counts shows on the day of showTime; once that day has passed, the
               // count restarts at zero and the states are written out before the comparison.
               if (!DateUtils.isToday(state.showTime) && state.showCount != 0L) {
                  state.showCount = 0L;
                  this.persistStates();
               }
            } while(state.showCount >= (long)showNum);

            // Empty or non-digit after-click text counts as 0, which applies no click rule.
            int afterClickScheme = 0;
            String afterClickSchemeStr = config.getAfterClick();
            if (!TextUtils.isEmpty(afterClickSchemeStr) && TextUtils.isDigitsOnly(afterClickSchemeStr)) {
               afterClickScheme = Integer.parseInt(afterClickSchemeStr);
            }

            // Scheme 1 hides the plan for good after any click (clickTime above 0), while scheme 2
            // hides it only on the day of the last click; a hidden config sends the loop on to the
            // next one.
            if (afterClickScheme == 1) {
               if (state.clickTime <= 0L) {
                  return config;
               }
            } else {
               if (afterClickScheme != 2) {
                  return config;
               }

               if (!DateUtils.isToday(state.clickTime)) {
                  return config;
               }
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Parses text in the form yyyy-MM-dd HH:mm:ss into epoch milliseconds, returning defaultValue
    * for empty text or when DateUtil.parseDate returns null.
    */
   public final long parseDateMillis(String dataText, long defaultValue) {
      long result = defaultValue;
      if (!TextUtils.isEmpty(dataText)) {
         Date date = DateUtil.parseDate(dataText, "yyyy-MM-dd HH:mm:ss");
         if (date != null) {
            result = date.getTime();
         }
      }

      return result;
   }

   public TodayAdManager.AdPlanState getState(String planId) {
      return (TodayAdManager.AdPlanState)this.states.get(planId);
   }

   /**
    * Missing times count as outside the window. An unparseable stop time becomes 0, which is
    * before now, so the plan counts as ended; an unparseable start time is replaced by the fixed
    * fallback before it is compared with now.
    */
   public final boolean isOutsideTimeRange(TodayTransConfigBean todayTransConfigBean) {
      return todayTransConfigBean == null || TextUtils.isEmpty(todayTransConfigBean.getStopTime()) || TextUtils.isEmpty(todayTransConfigBean.getStartTime()) || this.parseDateMillis(todayTransConfigBean.getStopTime(), 0L) < System.currentTimeMillis() || this.parseDateMillis(todayTransConfigBean.getStartTime(), 32535149706000L) > System.currentTimeMillis();
   }

   /**
    * A missing state counts as expired.
    */
   public final boolean isExpired(TodayAdManager.AdPlanState state) {
      if (state == null) {
         return true;
      } else {
         return state.expirationTime < System.currentTimeMillis();
      }
   }

   /**
    * The map is cleared before parsing, so empty cache text or a null or empty parse result leaves
    * no configs; null and invalid entries are dropped.
    */
   public final void loadConfigs() {
      String configText = RxCacheManager.get("today_trans_head_ad_config", String.class);
      this.configs.clear();
      if (!TextUtils.isEmpty(configText)) {
         List<TodayTransConfigBean> todayTransConfigBeans = JsonUtils3.fromJsonList(configText, TodayTransConfigBean.class);
         if (todayTransConfigBeans != null && !todayTransConfigBeans.isEmpty()) {
            Iterator iterator = todayTransConfigBeans.iterator();

            while(true) {
               while(true) {
                  TodayTransConfigBean config;
                  do {
                     do {
                        if (!iterator.hasNext()) {
                           return;
                        }

                        config = (TodayTransConfigBean)iterator.next();
                     } while(config == null);
                  } while(!this.isValidConfig(config));

                  this.configs.put(config.getPlanId(), config);
               }
            }
         }
      }
   }

   /**
    * The cache is read outside the lock, while clearing and refilling happen under it, so other
    * holders of the lock never see a half-filled map.
    */
   public final void loadStatesFromDisk() {
      String stateText = RxCacheManager.get("today_trans_head_ad_state", String.class);
      synchronized(this.states) {
         this.states.clear();
         if (!TextUtils.isEmpty(stateText)) {
            List<TodayAdManager.AdPlanState> states = JsonUtils3.fromJsonList(stateText, TodayAdManager.AdPlanState.class);
            if (states != null && !states.isEmpty()) {
               Iterator iterator = states.iterator();

               while(true) {
                  AdPlanState state;
                  do {
                     do {
                        if (!iterator.hasNext()) {
                           return;
                        }

                        state = (TodayAdManager.AdPlanState)iterator.next();
                     } while(state == null);
                  } while(!this.isValidState(state));

                  this.states.put(state.planId, state);
               }
            }
         }
      }
   }

   /**
    * The caller's list is filtered in place and serialized; if serialization throws JSONException,
    * the empty string is saved instead. After a successful save the two doOnNext steps run in
    * order: first the config map is replaced, then the states are merged and persisted.
    */
   public void saveConfigs(final List<TodayTransConfigBean> configs) {
      this.filterValidConfigs(configs);
      String tempConfigstr = "";

      try {
         tempConfigstr = JsonUtils3.toJsonString(configs);
      } catch (JSONException e) {
      }

      RxCacheManager.saveAsync("today_trans_head_ad_config", tempConfigstr).doOnNext(new ThrowingConsumer<Boolean>() {
         public void accept(Boolean isSuccess) throws Exception {
            if (isSuccess) {
               // Clearing and refilling are separate steps, so a concurrent getTodayAd may briefly
               // see no configs.
               TodayAdManager.this.configs.clear();
               Map<String, TodayTransConfigBean> currConfigMap = new HashMap();
               Iterator iterator = configs.iterator();

               while(iterator.hasNext()) {
                  TodayTransConfigBean configBean = (TodayTransConfigBean)iterator.next();
                  String planId = configBean.getPlanId();
                  if (!TextUtils.isEmpty(planId)) {
                     currConfigMap.put(planId, configBean);
                  }
               }

               TodayAdManager.this.configs.putAll(currConfigMap);
            }

         }
      }).doOnNext(new ThrowingConsumer<Boolean>() {
         public void accept(Boolean isSuccess) throws Exception {
            if (isSuccess) {
               // States are reloaded from the cache first, so the merge starts from what was last
               // persisted rather than from in-memory changes not yet written.
               TodayAdManager.this.loadStatesFromDisk();
               synchronized(TodayAdManager.this.states) {
                  Iterator iterator = configs.iterator();

                  while(iterator.hasNext()) {
                     TodayTransConfigBean configBean = (TodayTransConfigBean)iterator.next();
                     AdPlanState state = TodayAdManager.this.states.get(configBean.getPlanId());
                     // A config whose stop time does not parse leaves its state untouched.
                     long newExpirationTime = TodayAdManager.this.parseDateMillis(configBean.getStopTime(), 0L);
                     if (newExpirationTime == 0L) {
                        continue;
                     }

                     // An existing state that has already expired is left as it is, even if the
                     // new stop time is later. A live state takes the new stop time, and a plan
                     // seen for the first time gets a fresh state with zero counts. States for
                     // plans missing from the new list stay in the map.
                     if (state != null) {
                        if (TodayAdManager.this.isExpired(state)) {
                           continue;
                        }

                        if (newExpirationTime != state.expirationTime) {
                           state.expirationTime = newExpirationTime;
                        }
                     } else {
                        state = new TodayAdManager.AdPlanState(configBean.getPlanId(), newExpirationTime);
                     }

                     TodayAdManager.this.states.put(configBean.getPlanId(), state);
                  }
               }

               // Runs even when no state changed, writing the merged map back to the cache.
               TodayAdManager.this.persistStates();
            }
         }
      }).subscribe(new ThrowingConsumer<Boolean>() {
         public void accept(Boolean isSuccess) throws Exception {
         }
      }, new ThrowingConsumer<Throwable>() {
         public void accept(Throwable e) throws Exception {
            LogHelper.logCaught("", "trans", "TodayAdHelper", e);
         }
      });
   }

   /**
    * Requests up to 100 results for one ad position on an io thread. On that thread, a successful
    * response is passed to saveConfigs and its sorted configs are checked against the image cache.
    * The main-thread subscriber then passes the response to saveConfigs once more.
    */
   public void fetchConfigs() {
      (new AdRequestManager()).buildRequest().addPositionIndexes("XKBJTLSMX").withProductName("MyMoney").withResultNum("XKBJTLSMX", 100).requestAd().subscribeOn(Schedulers.io()).doOnNext(new ThrowingConsumer<ResponseBean>() {
         public void accept(ResponseBean bean) throws Exception {
            if (bean.isSuccess()) {
               List<TodayTransConfigBean> configs = bean.getConfigObject(TodayTransConfigBean.class);
               if (configs != null) {
                  TodayAdManager.getInstance().saveConfigs(configs);
               }
            }

         }
      }).doOnNext(new ThrowingConsumer<ResponseBean>() {
         public void accept(ResponseBean bean) throws Exception {
            if (bean.isSuccess()) {
               List<TodayTransConfigBean> configs = bean.getConfigObject(TodayTransConfigBean.class);
               if (configs != null) {
                  Collections.sort(configs, ConfigBean.DEFAULT_COMPARATOR);
                  TodayAdManager.this.allResourcesDownloaded(configs);
               }
            }

         }
      }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ResponseBean>() {
         public void accept(ResponseBean bean) throws Exception {
            LogHelper.logDebug("TodayAdHelper", "request today ad config success [ " + bean.getConfig() + " ]");
            if (bean.isSuccess()) {
               List<TodayTransConfigBean> configs = bean.getConfigObject(TodayTransConfigBean.class);
               TodayAdManager.this.saveConfigs(configs);
            }
         }
      }, new ThrowingConsumer<Throwable>() {
         public void accept(Throwable e) throws Exception {
            LogHelper.logCaught("", "trans", "TodayAdHelper", e);
         }
      });
      // Called right after subscribing, so it checks the configs already in memory, not the ones
      // this request will return.
      this.downloadResources();
   }

   /**
    * Serializes a snapshot under the states lock and saves it asynchronously; empty JSON text
    * skips the save, and serialization errors are logged, not thrown.
    */
   public final void persistStates() {
      try {
         String json;
         synchronized(this.states) {
            json = JsonUtils3.toJsonString(this.states.values());
         }

         if (!TextUtils.isEmpty(json)) {
            RxCacheManager.saveAsync("today_trans_head_ad_state", json).subscribe(new ThrowingConsumer<Boolean>() {
               public void accept(Boolean isSuccess) throws Exception {
                  LogHelper.logDebug("TodayAdHelper", "save state config to disk , [ " + json + " ]");
               }
            }, new ThrowingConsumer<Throwable>() {
               public void accept(Throwable e) throws Exception {
                  LogHelper.logCaught("", "trans", "TodayAdHelper", e);
               }
            });
         }
      } catch (JSONException e) {
         LogHelper.logCaught("流水", "trans", "TodayAdHelper", e);
      } catch (Exception e) {
         LogHelper.logCaught("流水", "trans", "TodayAdHelper", e);
      }

   }

   /**
    * Persisted as JSON under the serialized names below; times are epoch milliseconds, compared
    * with System.currentTimeMillis and DateUtils.isToday. As an inner class, each instance holds a
    * reference to the enclosing manager.
    */
   public class AdPlanState {
      @SerializedName("planID")
      public String planId;
      @SerializedName("expirationTime")
      public long expirationTime;
      /**
       * Counts shows on the day of showTime; getTodayAd resets it to 0 once that day has passed.
       */
      @SerializedName("showNum")
      public long showCount;
      @SerializedName("showTime")
      public long showTime;
      /**
       * A value of 0 or below means never clicked, as read by the scheme 1 check in getTodayAd.
       */
      @SerializedName("clickTime")
      public long clickTime;

      /**
       * showCount, showTime and clickTime start at 0.
       */
      public AdPlanState(String planId, long expirationTime) {
         this.planId = planId;
         this.expirationTime = expirationTime;
      }
   }
}
