/*
 * Builds a SplashRequestBean. The constructor copies device and SDK fields from the SDK config.
 * init then loads any saved positions and parses each one's comma-separated positionIndex into a
 * sorted id list kept in entryIds. addIds finds or creates a position entry and merges in new ids
 * without duplicates. build writes each list back into positionIndex as comma-joined text,
 * attaches the entries and marks the builder as built; after that, loadSavedEntries and
 * loadIdsFromEntries throw.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixterio.android.splash.SplashConfig;
import com.ixterio.android.splash.SplashSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 请求构造器
 *
 */
public class SplashRequestBuilder
{
    public final List<SearchPositionResult> entries;
    /**
     * A WeakHashMap, so an id list is held only while its entry is reachable. The entries list
     * keeps every added entry reachable.
     */
    public final Map<SearchPositionResult, List<Integer>> entryIds;

    public final SplashRequestBean config;
    public boolean built;


    public SplashRequestBuilder()
    {
        this.entries = new ArrayList<>();
        this.entryIds = new WeakHashMap<>();

        this.config = new SplashRequestBean();
        final SplashConfig c = SplashSdk.getInstance().getConfigOrDefault();

        this.config.sdkVersion = c.getSdkVersion();
        this.config.osProvider = c.getOsProvider();
        this.config.osName = c.getOsName();
        this.config.osVersionInfo = c.getOsVersionInfo();

        this.config.manufacturer = c.getManufacturer();
        this.config.brand = c.getBrand();
        this.config.model = c.getModel();
        this.config.deviceId = c.getDeviceId();
        this.config.sessionId = c.getSessionId();

        this.config.density = c.getDensity();
        this.config.imei = c.getImei();
        this.config.androidId = c.getAndroidId();

        this.config.ipAddress = c.getIpAddress();
        this.config.channel = c.getChannel();
        this.config.networkType = c.getNetworkTypeValue2();
        this.config.deviceHash = c.getDeviceHash();
        this.config.macAddress = c.getMacAddressValue();

        this.config.screenWidth = c.getScreenWidth();
        this.config.screenHeight = c.getScreenHeight();
        this.config.extraHeader = c.getExtraHeader();
        this.config.customUserAgent = c.getCustomUserAgent();

        // Runs after config is filled. loadSavedEntries reads config.positions, which this
        // constructor does not assign itself.
        this.init();
    }


    public SplashRequestBuilder addIds(final String positionId, final Integer ... ids)
    {
        // A null or empty position id is ignored. A call with no ids still creates the entry, so
        // addIds("p") adds position p with an empty list.
        if (TextUtils.isEmpty(positionId))
        {
            return this;
        }

        final SearchPositionResult e = this.findOrCreateEntry(positionId, true);
        if (ids == null || ids.length == 0)
        {
            return this;
        }

        final List<Integer> _ids = this.findOrCreateIds(e, true);
        if (_ids == null)
        {
            return this;
        }

        for (final Integer id : ids)
        {
            // Skips null ids and ids already present, then sorts the list. For example,
            // addIds("p", 3, 1, 3) leaves [1, 3].
            if (id == null || _ids.contains(id))
            {
                continue;
            }

            _ids.add(id);
        }

        //排序
        Collections.sort(_ids);

        return this;
    }

    public final void checkNotBuilt()
    {
        if (this.built)
        {
            throw new IllegalStateException("SplashRequestBean 已经执行Build构建完成，无法重新进行构建");
        }
    }

    public SplashRequestBean build()
    {
        this.markBuilt();

        //保存Ids到entries
        this.flushIdsToEntries();

        // Assigns the builder's own list, not a copy, so later addIds calls still change the
        // returned bean's positions.
        this.config.positions = this.entries;
        return this.config;
    }

    @NonNull
    public final String joinIds(final List<Integer> ids)
    {
        if (ids == null || ids.isEmpty())
        {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        // Counts the items so that every item except the last is followed by a comma. For example,
        // [1, 3] gives "1,3", and a null or empty list gives an empty string.
        int i = 0;
        final int size = ids.size();
        for (final Integer id : ids)
        {
            i++;
            sb.append(id);

            //如果不是最后一个，拼接逗号
            if (i < size)
            {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    public final void flushIdsToEntries()
    {
        for (final Map.Entry<SearchPositionResult, List<Integer>> entry : this.entryIds.entrySet())
        {
            if (entry == null)
            {
                continue;
            }

            final SearchPositionResult e = entry.getKey();
            final List<Integer> ids = entry.getValue();
            if (e == null)
            {
                continue;
            }

            // A null list sets positionIndex to empty text rather than keeping the value that was
            // loaded.
            if (ids == null)
            {
                e.positionIndex = "";
                continue;
            }
            else
            {
                e.positionIndex = this.joinIds(ids);
            }


        }
    }

    @NonNull
    public final List<Integer> newIdList()
    {
        return new ArrayList<>();
    }


    @Nullable
    public final SearchPositionResult findOrCreateEntry(final String positionId, final boolean create)
    {
        if (TextUtils.isEmpty(positionId))
        {
            return null;
        }

        SearchPositionResult entry = null;
        for (final SearchPositionResult e : this.entries)
        {
            //空位置
            if (e == null)
            {
                continue;
            }

            //未配置positionId
            if (TextUtils.isEmpty(e.positionId))
            {
                continue;
            }

            // The loop does not stop at a match, so when several entries share a position id, the
            // last one wins.
            if (e.positionId.equals(positionId))
            {
                entry = e;
            }
        }

        // A new entry gets an empty id list straight away, so findOrCreateIds then finds that list
        // instead of creating another.
        if (entry == null && create)
        {
            entry = new SearchPositionResult();
            entry.positionId = positionId;

            this.entries.add(entry);

            final List<Integer> newIds = this.newIdList();
            this.entryIds.put(entry, newIds);
        }

        return entry;
    }

    @Nullable
    public final List<Integer> findOrCreateIds(final SearchPositionResult entry, final boolean create)
    {
        if (entry == null)
        {
            return null;
        }

        // The map lookup and the insert happen under one lock on entryIds.
        synchronized (this.entryIds)
        {
            List<Integer> ids = this.entryIds.get(entry);
            if (ids == null && create)
            {
                ids = this.newIdList();
                this.entryIds.put(entry, ids);
            }

            return ids;
        }
    }

    public final void init()
    {
        this.loadSavedEntries();
        this.loadIdsFromEntries();
    }

    public final void loadIdsFromEntries()
    {
        this.checkNotBuilt();

        for (final SearchPositionResult entry : this.entries)
        {
            if (entry == null)
            {
                continue;
            }

            List<Integer> ids = this.entryIds.get(entry);
            if (ids == null)
            {
                ids = this.newIdList();
                this.entryIds.put(entry, ids);
            }

            // Replaces the list contents with the ids parsed from positionIndex rather than
            // merging them, then sorts the result.
            ids.clear();
            final List<Integer> parsedIds = this.parseIds(entry.positionIndex);
            ids.addAll(parsedIds);

            //排序
            Collections.sort(ids);

        }

    }

    public final void loadSavedEntries()
    {
        this.checkNotBuilt();

        // Copies any saved positions into entries. A null list adds nothing.
        final List<SearchPositionResult> entries = this.config.positions;
        if (entries != null)
        {
            this.entries.addAll(entries);
        }
    }

    public final void markBuilt()
    {
        this.built = true;
    }

    public SplashSdk loadWith(final SplashRequestCallback loader)
    {
        return SplashSdk.getInstance().fetchSplash(this, loader);
    }

    public final List<Integer> parseIds(final String positionIndex)
    {
        final List<Integer> result = new ArrayList<>();
        if (TextUtils.isEmpty(positionIndex))
        {
            return result;
        }

        // Drops parts that are empty or not made only of digits, so "3,x,,1" gives [3, 1] before
        // the caller sorts it. A digit run too large for an int makes Integer.valueOf throw
        // NumberFormatException.
        final String[] array = positionIndex.split(",");
        if (array.length == 0)
        {
            return result;
        }


        for (final String row : array)
        {
            if (TextUtils.isEmpty(row))
            {
                continue;
            }

            if (!TextUtils.isDigitsOnly(row))
            {
                continue;
            }

            result.add(Integer.valueOf(row));

        }

        return result;
    }

}
