/*
 * Assembles a RequestConfig for an ad request, starting from a given config or from one filled
 * with device and account details, and lets callers add positions, sizes, result counts and
 * per-position index numbers before sending. The constructor copies the config's positions into
 * the positions list and parses each one's comma-separated index string into a sorted list in
 * positionIndexes; the builder methods then edit these. build() marks the builder built, writes
 * each list back as a joined string and hands the positions to the config, after which the config
 * setters throw. The request methods build and pass the config to the AdRequestService, optionally
 * filtering the responses.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.biz.adrequester.request.PositionsBean;
import com.beltezo.biz.adrequester.request.RequestConfig;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.biz.adrequester.response.ResponseBean;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AdRequestBuilder {
    /**
     * Set by markBuilt; once true, checkNotBuilt throws, which blocks the config setters and the
     * load methods.
     */
    public boolean built;

    /**
     * 请求配置信息
     */
    public final RequestConfig config;
    /**
     * Positions in request order, filled from the config at construction and appended to by
     * findOrCreatePosition.
     */
    public final List<PositionsBean> positions = new ArrayList<>();
    /**
     * Sorted index list per position, turned into each position's comma-separated positionIndex by
     * applyIndexes. Keys are weak, so an entry can vanish once its position is no longer strongly
     * held, but positions in the positions list stay held by that list.
     */
    public final Map<PositionsBean, List<Integer>> positionIndexes = new WeakHashMap<>();

    public AdRequestService requester;

    public AdDeviceInfo context;

    /**
     * @param config 请求配置，可传 null
     */
    public AdRequestBuilder(@NonNull AdDeviceInfo context, @NonNull AdRequestService requester, @Nullable RequestConfig config) {
        this.context = context;
        this.requester = requester;
        // A null config is replaced by one built from device data; context must already be
        // assigned above because createDefaultConfig reads it.
        if (config == null) {
            config = createDefaultConfig();
        }
        this.config = config;
        // init runs only after config is set, since it reads the config's positions and checks
        // built, which is still false here.
        init();
    }

    /**
     * 获取 Mac 地址。
     */
    public static String getMacAddress() {
        try {
            //Android 6.0 及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                List<NetworkInterface> networkList = Collections.list(networkInterfaces);
                for (NetworkInterface nif : networkList) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    // A wlan0 interface with no hardware address gives an empty string, not the
                    // fallback.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder resStringBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints a byte's unsigned value as two upper-case hex digits, so -1
                        // gives FF; bytes {0x0A, 0x1B} build "0A:1B:" before the trailing colon is
                        // removed below.
                        resStringBuilder.append(String.format("%02X:", b));
                    }

                    if (resStringBuilder.length() > 0) {
                        resStringBuilder.deleteCharAt(resStringBuilder.length() - 1);
                    }
                    return resStringBuilder.toString();
                }
            } else {
                return DeviceInfo3.getWifiMac(AppContextHolder.application, "02:00:00:00:00:00");
            }
        } catch (Exception e) {

        }

        // Reached when no wlan0 interface exists or when any exception was thrown above.
        return "02:00:00:00:00:00";
    }

    /**
     * 为广告位添加打点
     *
     * @param positionId 广告位ID
     * @param indexes    打点
     */
    public AdRequestBuilder addPositionIndexes(String positionId, Integer... indexes) {
        if (TextUtils.isEmpty(positionId)) {
            return this;
        }

        // The position is created even when no indexes are given, so a call with only an id still
        // adds an empty position.
        PositionsBean positionsBean = findOrCreatePosition(positionId, true);
        if (indexes == null || indexes.length == 0) {
            return this;
        }

        List<Integer> vector = getIndexes(positionsBean, true);
        if (vector == null) {
            return this;
        }

        for (Integer integer : indexes) {
            // Nulls and values already present are skipped and the list is re-sorted, so adding 5,
            // 2, 5 to [3] yields [2, 3, 5].
            if (integer != null && !vector.contains(integer)) {
                vector.add(integer);
            }
        }
        Collections.sort(vector);
        return this;
    }

    public final void checkNotBuilt() {
        if (built) {
            throw new IllegalStateException("RequestConfig 已经执行Build构建完成，无法重新进行构建");
        }
    }

    public RequestConfig build() {
        // Marking built first makes later config setters throw; the index lists are then written
        // into the positions before the config receives them. A second build does not throw, since
        // markBuilt does not check the flag.
        markBuilt();
        applyIndexes();
        config.setPositions(positions);
        return config;
    }

    @NonNull
    public final String joinIndexes(List<Integer> indexes) {
        if (indexes == null || indexes.isEmpty()) {
            return "";
        }

        // count tracks how many items were written, so a comma follows every item but the last:
        // [1, 3, 5] becomes "1,3,5".
        int count = 0;
        int size = indexes.size();
        StringBuilder builder = new StringBuilder();
        for (Integer index : indexes) {
            count++;
            builder.append(index);
            if (count < size) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    public final void applyIndexes() {
        Set<Map.Entry<PositionsBean, List<Integer>>> entries = positionIndexes.entrySet();
        for (Map.Entry<PositionsBean, List<Integer>> entry : entries) {
            if (entry == null) {
                continue;
            }

            PositionsBean key = entry.getKey();
            List<Integer> value = entry.getValue();
            if (key == null) {
                continue;
            }

            // A null list clears the position's index string; an empty list also yields an empty
            // string through joinIndexes.
            if (value == null) {
                key.setPositionIndex("");
            } else {
                key.setPositionIndex(joinIndexes(value));
            }
        }
    }

    @NonNull
    public final List<Integer> newIndexList() {
        return new ArrayList<>();
    }

    public final RequestConfig createDefaultConfig() {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setModel(DeviceInfoUtils.getDeviceModel());
        requestConfig.setPartner(DeviceInfoUtils.getBrand());
        requestConfig.setProductName(DeviceInfoUtils.getAppName());
        requestConfig.setSystemName(DeviceInfoUtils.getOsVersion());
        requestConfig.setSystemVersion(DeviceInfoUtils.getOsVersion());
        requestConfig.setUdid(DeviceInfoUtils.getDeviceId());
        requestConfig.setVer(DeviceInfoUtils.getAppVersion());
        requestConfig.setProductVersion(DeviceInfoUtils.getAppPackage());

        requestConfig.setImei(BaseInfoManager.getCachedImei());
        requestConfig.setAndroidId(context.getAndroidId());
        requestConfig.setVendor(StringUtils.removeControlChars(DeviceInfoUtils.getModel()));
        requestConfig.setUserAgent("");

        requestConfig.setConnType(String.valueOf(context.getConnType()));

        requestConfig.setCarrier(context.getCarrier());
        requestConfig.setMac(getMacAddress());
        requestConfig.setUserName(AccountManager.getAccountName());
        requestConfig.setSize(context.getSize());
        requestConfig.setScreenWidth(String.valueOf(DeviceInfoUtils.getScreenWidth()));
        requestConfig.setScreenHeight(String.valueOf(DeviceInfoUtils.getScreenHeight()));

        requestConfig.setBookId(String.valueOf(AccountBookService.getBookId()));
        return requestConfig;
    }

    @Nullable
    public final PositionsBean findOrCreatePosition(String positionId, boolean create) {
        if (TextUtils.isEmpty(positionId)) {
            return null;
        }

        PositionsBean result = null;
        // The scan does not stop at a match, so if several positions share the id the last one
        // wins.
        for (PositionsBean positionsBean : positions) {
            if (positionsBean == null) {
                continue;
            }

            String posId = positionsBean.getPositionId();
            if (!TextUtils.isEmpty(posId) && posId.equals(positionId)) {
                result = positionsBean;
            }
        }
        // A new position is appended to positions and at once given an empty index list keyed by
        // that object.
        if (result == null && create) {
            result = new PositionsBean();
            result.setPositionId(positionId);
            positions.add(result);

            List<Integer> vector = newIndexList();
            positionIndexes.put(result, vector);
        }

        return result;
    }

    @Nullable
    public final List<Integer> getIndexes(PositionsBean positionsBean, boolean create) {
        if (positionsBean == null) {
            return null;
        }

        synchronized (positionIndexes) {
            List<Integer> vector = positionIndexes.get(positionsBean);
            // With create false a missing entry returns null; with create true an empty list is
            // stored and returned.
            if (vector == null && create) {
                vector = newIndexList();
                positionIndexes.put(positionsBean, vector);
            }
            return vector;
        }
    }

    public final void init() {
        // Positions must be loaded before indexes, because loadIndexes iterates the positions
        // list.
        loadPositions();
        loadIndexes();
    }

    public Observable<ConfigBean> requestFirstConfig() {
        // mustConfig true makes the filter drop responses without a first config object, so map
        // does not receive a null, which RxJava's map would reject.
        return requestAdFiltered(true).map(ResponseBean::getFirstConfigObject);
    }

    /**
     * 加载打点信息
     */
    public final void loadIndexes() {
        checkNotBuilt();
        for (PositionsBean positionsBean : positions) {
            if (positionsBean == null) {
                continue;
            }

            List<Integer> vector = positionIndexes.get(positionsBean);
            if (vector == null) {
                vector = newIndexList();
                positionIndexes.put(positionsBean, vector);
            }
            // The list is cleared before refilling, so parsed values replace rather than merge
            // with existing ones: "3,1" gives [1, 3].
            vector.clear();
            vector.addAll(parseIndexes(positionsBean.getPositionIndex()));
            Collections.sort(vector);
        }
    }

    /**
     * 加载广告位
     */
    public final void loadPositions() {
        checkNotBuilt();
        List<PositionsBean> positionsList = config.getPositions();
        if (positionsList != null) {
            // Entries are copied into this builder's own list; the config's list is not changed
            // until build sets positions back.
            positions.addAll(positionsList);
        }
    }

    public final void markBuilt() {
        built = true;
    }

    public Observable<ResponseBean> requestAd() {
        // Each call runs build, so the config sent already carries the joined index strings.
        RequestConfig config = build();
        return requester.requestAd(config);
    }

    /**
     * 请求支持的广告
     */
    public Observable<ResponseBean> requestSupportedAd() {
        return requestAdFiltered(false);
    }

    public Observable<ResponseBean> requestAdFiltered(final boolean mustConfig) {
        RequestConfig config = build();
        // The version is set after build, overriding the default config's value or any caller's.
        config.setVer("1.2");

        // The request is subscribed on IoSchedulerProvider.getIo()'s scheduler and results are
        // delivered on MainThreadScheduler.getMainScheduler()'s.
        return requester.requestAd(config).filter(new Predicate<ResponseBean>() {
            @Override
            public boolean test(ResponseBean item) {
                // A response passes only if successful; then, with no first config it passes
                // unless mustConfig is set, and with a config it passes only when isSupportAd is
                // true.
                if (item.isSuccess()) {
                    ConfigBean configBean = item.getFirstConfigObject();
                    if (mustConfig && configBean == null) {
                        // 必须有配置信息
                        return false;
                    }

                    return configBean == null || configBean.isSupportAd();
                }

                return false;
            }
        }).subscribeOn(IoSchedulerProvider.getIo()).observeOn(MainThreadScheduler.getMainScheduler());
    }

    public AdRequestBuilder withAccountBookId(String accountBookId) {
        // Like the other config setters, this throws IllegalStateException once build has run.
        checkNotBuilt();
        config.setAccountBookId(accountBookId);
        return this;
    }

    public AdRequestBuilder withBookId(String bookId) {
        checkNotBuilt();
        config.setBookId(bookId);
        return this;
    }

    public AdRequestBuilder withChannel(String channel) {
        checkNotBuilt();
        config.setChannelSys(channel);
        return this;
    }

    public AdRequestBuilder withPositionSize(String positionId, int width, int height) {
        if (TextUtils.isEmpty(positionId)) {
            return this;
        }

        // Width and height are stored as decimal strings, so 320 and 50 become "320" and "50"; an
        // empty id changes nothing.
        PositionsBean positionsBean = findOrCreatePosition(positionId, true);
        if (positionsBean != null) {
            positionsBean.setWidth(String.valueOf(width));
            positionsBean.setHeight(String.valueOf(height));
        }
        return this;
    }

    public AdRequestBuilder withResultNum(String positionId, int resultNum) {
        if (TextUtils.isEmpty(positionId)) {
            return this;
        }

        PositionsBean positionsBean = findOrCreatePosition(positionId, true);
        if (positionsBean != null) {
            // The count is stored as a decimal string on the position, creating the position if
            // needed.
            positionsBean.setResultNum(String.valueOf(resultNum));
        }
        return this;
    }

    public AdRequestBuilder withSize(String size) {
        checkNotBuilt();
        config.setSize(size);
        return this;
    }

    public AdRequestBuilder withProductName(String productName) {
        checkNotBuilt();
        config.setProductName(productName);
        return this;
    }

    public AdRequestBuilder withUserName(String userName) {
        checkNotBuilt();
        config.setUserName(userName);
        return this;
    }

    public final List<Integer> parseIndexes(String positionIndex) {
        List<Integer> results = new ArrayList<Integer>();
        if (TextUtils.isEmpty(positionIndex)) {
            return results;
        }
        // Pieces that are empty or contain non-digits are skipped, so "3,,a,1" gives [3, 1] in
        // input order; a minus sign also fails isDigitsOnly.
        String[] indexes = positionIndex.split(",");
        if (indexes == null || indexes.length == 0) {
            return results;
        }

        for (String indexStr : indexes) {
            if (!TextUtils.isEmpty(indexStr) && TextUtils.isDigitsOnly(indexStr)) {
                // A digit run beyond int range, such as "9999999999", makes Integer.valueOf throw
                // NumberFormatException, which is not caught here.
                Integer index = Integer.valueOf(indexStr);
                results.add(index);
            }
        }
        return results;
    }
}
