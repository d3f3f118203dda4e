/*
 * Measures per-app data usage through the platform NetworkStatsManager on API 23 and above.
 * getTrafficMap walks the installed-app list and calls buildTrafficData with each app's getUrl
 * value as the package name. buildTrafficData runs seven queryTraffic calls over today, yesterday,
 * this month and last month, on mobile (type 0) and wifi (type 1). queryTraffic resolves the
 * package uid and the phone's subscriber id, then totals received plus sent bytes. Results go into
 * uidTrafficMap, and one shared instance comes from getInstance.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkStatsHelper {
    /**
     * Holds usage results keyed by each installed app's getUrl value; getTrafficMap fills it only
     * while it is empty.
     */
    public Map<String, TrafficData> uidTrafficMap;
    public NetworkStatsManager networkStatsManager;

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, so the helper's
     * constructor runs once, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static NetworkStatsHelper INSTANCE = new NetworkStatsHelper();

        public static NetworkStatsHelper getInstance() {
            return INSTANCE;
        }
    }

    public static class TrafficData {
        public long thisMonthAll;
        public long yesterdayMobile;
        public long yesterdayWifi;
        public long todayMobile;
        public long todayWifi;
        public long thisMonthMobile;
        public long lastMonthWifi;

        public long getLastMonthWifi() {
            return this.lastMonthWifi;
        }

        public long getThisMonthAll() {
            return this.thisMonthAll;
        }

        public long getThisMonthMobile() {
            return this.thisMonthMobile;
        }

        public long getTodayMobile() {
            return this.todayMobile;
        }

        public long getTodayWifi() {
            return this.todayWifi;
        }

        public long getYesterdayMobile() {
            return this.yesterdayMobile;
        }

        public long getYesterdayWifi() {
            return this.yesterdayWifi;
        }

        public void setLastMonthWifi(long j) {
            this.lastMonthWifi = j;
        }

        public void setThisMonthAll(long j) {
            this.thisMonthAll = j;
        }

        public void setThisMonthMobile(long j) {
            this.thisMonthMobile = j;
        }

        public void setTodayMobile(long j) {
            this.todayMobile = j;
        }

        public void setTodayWifi(long j) {
            this.todayWifi = j;
        }

        public void setYesterdayMobile(long j) {
            this.yesterdayMobile = j;
        }

        public void setYesterdayWifi(long j) {
            this.yesterdayWifi = j;
        }

        @Override
        public String toString() {
            return "DataHolder{thisMonthAll=" + this.thisMonthAll + ", yesterdayMobile=" + this.yesterdayMobile + ", yesterdayWifi=" + this.yesterdayWifi + ", todayMobile=" + this.todayMobile + ", todayWifi=" + this.todayWifi + ", thisMonthMobile=" + this.thisMonthMobile + ", lastMonthWifi=" + this.lastMonthWifi + "}";
        }
    }

    @TargetApi(23)
    public final TrafficData buildTrafficData(String packageName) {
        // On API levels below 23 the caller gets a holder whose counts are all zero.
        TrafficData dataHolder = new TrafficData();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return dataHolder;
        }
        try {
            // All windows are in epoch milliseconds. Today runs from today's start to now,
            // yesterday from yesterday's start to today's start, this month from the month's start
            // to now, and last month from its start to this month's start; last month is queried
            // for wifi only.
            long startTime = System.currentTimeMillis();
            long endTime = DateUtil.getTodayStart();
            long startYesterdayTime = DateUtil.getYesterdayStart();
            long startMonthTime = DateUtil.getCurrentMonthStart();
            long startLastMonthTime = DateUtil.getLastMonthStart();
            // network type 0 is mobile, 1 is wifi
            long todayMob = queryTraffic(packageName, 0, endTime, startTime);
            long yesterdayMob = queryTraffic(packageName, 0, startYesterdayTime, endTime);
            long monthMob = queryTraffic(packageName, 0, startMonthTime, startTime);
            long todayWifi = queryTraffic(packageName, 1, endTime, startTime);
            long yesterdayWifi = queryTraffic(packageName, 1, startYesterdayTime, endTime);
            long monthWifi = queryTraffic(packageName, 1, startMonthTime, startTime);
            long lastMonthWifi = queryTraffic(packageName, 1, startLastMonthTime, startMonthTime);
            // For example, 300 mobile bytes and 700 wifi bytes this month give a thisMonthAll of
            // 1000.
            dataHolder.setThisMonthAll(monthMob + monthWifi);
            dataHolder.setYesterdayMobile(yesterdayMob);
            dataHolder.setYesterdayWifi(yesterdayWifi);
            dataHolder.setTodayMobile(todayMob);
            dataHolder.setTodayWifi(todayWifi);
            dataHolder.setThisMonthMobile(monthMob);
            dataHolder.setLastMonthWifi(lastMonthWifi);
            return dataHolder;
        } catch (Exception e) {
            return null;
        }
    }

    public static NetworkStatsHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    @TargetApi(23)
    public final long queryTraffic(String packageName, int type, long startTime, long endTime) {
        // This lookup sits outside the try below, so its exceptions reach the caller unwrapped;
        // buildTrafficData's catch still covers them.
        String subscriberId = ((TelephonyManager) AppContextHolder.application.getSystemService("phone")).getSubscriberId();
        NetworkStats.Bucket bucket = NetworkBuckets.createBucket();
        int uid = getUidForPackage(packageName);
        long packageTraffic = 0;
        // try-with-resources closes the NetworkStats. Each getNextBucket overwrites the one reused
        // Bucket, so its bytes are added before the next read. Any failure inside is rethrown
        // wrapped in a RuntimeException.
        try (NetworkStats networkStats = this.networkStatsManager.queryDetailsForUid(type, subscriberId, startTime, endTime, uid)) {
            do {
                networkStats.getNextBucket(bucket);
                packageTraffic += bucket.getRxBytes() + bucket.getTxBytes();
            } while (networkStats.hasNextBucket());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return packageTraffic;
    }

    @WorkerThread
    @TargetApi(23)
    public Map<String, TrafficData> getTrafficMap()
    {
        int i = Build.VERSION.SDK_INT;
        if (i < 23)
        {
            return this.uidTrafficMap;
        }

        Map<String, TrafficData> map = this.uidTrafficMap;
        // The scan runs only while the map is empty (the constructor always creates it), so later
        // calls return the stored figures.
        if (map == null || map.isEmpty()) {
            List<InstalledAppInfo> infoList = DeviceInfo2.getInstalledApps();
            if (infoList != null && !infoList.isEmpty())
                for (InstalledAppInfo info : infoList) {
                    TrafficData data = buildTrafficData(info.getUrl());
                    // Apps whose query failed get no entry.
                    if (data != null)
                        this.uidTrafficMap.put(info.getUrl(), data);
                }
        }
        return this.uidTrafficMap;
    }

    public int getUidForPackage(String packageName) {
        try {
            return AppContextHolder.application.getPackageManager().getApplicationInfo(packageName, 1).uid;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives uid -1, which is then passed on to the stats query.
            return -1;
        }
    }

    @TargetApi(23)
    public NetworkStatsHelper() {
        // The manager is fetched only on API 23 and above; buildTrafficData and getTrafficMap
        // return before using it on lower levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.networkStatsManager = (NetworkStatsManager) AppContextHolder.application.getSystemService("netstats");
        }
        this.uidTrafficMap = new HashMap<>();
    }

}
