/*
 * Loads account organizations from a JSON file in app storage, or from a bundled asset if that
 * file is absent or empty, and keeps only entries whose group matches groupType. loadAccountOrgs
 * parses on the IO scheduler and posts the list to its LiveData on the main scheduler. It then
 * starts one background fetch; a non-empty server array replaces the local file and records the
 * update time. searchAccountOrgs parses once into a cached full list and filters it by name
 * substring. setGroupType must be called before loading or searching, and once the search cache is
 * filled it keeps the group chosen at that time.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import io.reactivex.ObservableOnSubscribe;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.SchedulerProvider;
import unnamed.AbstractSource;
import unnamed.StreamUtils;
import unnamed.AppPreferences;
import unnamed.Schedulers;
import io.reactivex.ObservableEmitter;
import unnamed.DateUtil;
import unnamed.ThrowingConsumer;
import unnamed.OrganizationService;
import unnamed.PinyinConverter;
import unnamed.ResultListener2;
import unnamed.AccountOrgItem;
import unnamed.CommonUtil;

/**
 * 关联账户搜索,按拼音首字母分组
 */
public class AccountOrgViewModel extends BaseViewModel {
    /**
     * Created lazily by loadAccountOrgs; the main-thread callback only posts results when this
     * exists.
     */
    private MutableLiveData<List<AccountOrgItem>> accountOrgLiveData;
    private MutableLiveData<List<AccountOrgItem>> searchLiveData;
    /**
     * Set true by the first fetch and never reset here, so the remote refresh runs at most once
     * per view model instance.
     */
    private boolean isFetching = false;
    /**
     * Search cache, filled on the first search; it becomes an empty list if reading or parsing
     * fails, and it is never cleared.
     */
    private List<AccountOrgItem> allAccountOrgs;
    /**
     * 账户类型分组 3：银行
     */
    private int groupType;

    /**
     * Returns the same LiveData on every call, but each call re-reads and re-parses the local
     * data.
     */
    public MutableLiveData<List<AccountOrgItem>> loadAccountOrgs() {
        if (accountOrgLiveData == null) {
            accountOrgLiveData = new MutableLiveData<>();
        }
        loadAccountOrgsInternal();
        return accountOrgLiveData;
    }

    /**
     * Each call starts a new asynchronous filter and returns the shared LiveData that will receive
     * its result.
     */
    public MutableLiveData<List<AccountOrgItem>> searchAccountOrgs(String keyword) {
        if (searchLiveData == null) {
            searchLiveData = new MutableLiveData<>();
        }
        filterAccountOrgs(keyword);
        return searchLiveData;
    }

    /**
     * Expects an object with an "account-org" array. A missing "common" or "name" field throws and
     * aborts the whole parse, which the callers turn into an empty list. For example, with
     * groupType 3, {"group":3,"common":1,"name":"X"} is indexed under "常用", while common 0 is
     * indexed by the pinyin of X.
     */
    private List<AccountOrgItem> parseAccountOrgs(String json) throws JSONException {
        List<AccountOrgItem> results = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return results;
        }

        // 解析加载银行中需要用到的图标信息
        Map<String, String> bankIconMap = null;
        if (groupType == 3) {
            String bankIconJson = CommonUtil.readAssetAsString(BaseApplication.application, "bankIconResource");
            bankIconMap = parseIconMap(bankIconJson);
        }

        JSONObject jsonObj = new JSONObject(json);
        JSONArray jsonArray = jsonObj.getJSONArray("account-org");
        int size = jsonArray.length();
        for (int index = 0; index < size; index++) {
            JSONObject child = jsonArray.getJSONObject(index);
            // optInt yields 0 when "group" is missing, so such entries only match a groupType of
            // 0.
            int group = child.optInt("group");
            if (group != groupType) {
                continue;
            }
            int common = child.getInt("common");
            String name = child.getString("name");
            AccountOrgItem indexItem2 = new AccountOrgItem();
            indexItem2.setName(name);
            if (groupType == 3 && bankIconMap != null) {
                // The sort key is null for banks with no entry in the icon map.
                String iconName = bankIconMap.get(name);
                indexItem2.setSortKey(iconName);
            }
            // Common entries share the fixed "常用" index group instead of being grouped by pinyin.
            if (common == 1) {
                indexItem2.setIndexKey("常用");
            } else {
                indexItem2.setIndexKey(PinyinConverter.getInstance().toPinyin(name));
            }
            results.add(indexItem2);
        }
        return results;
    }

    /**
     * Builds a bank name to icon name map, skipping pairs where either side is empty. On malformed
     * JSON it logs the error and returns whatever was collected before the failure, possibly
     * nothing.
     */
    private Map<String, String> parseIconMap(String bankJson) {
        Map<String, String> iconMap = new HashMap<>(128);

        try {
            JSONObject jsonObject = new JSONObject(bankJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String bankName = keys.next();
                String iconName = jsonObject.optString(bankName);
                if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(iconName)) {
                    iconMap.put(bankName, iconName);
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "trans", "AccountOrgViewModel", e);
        }

        return iconMap;
    }

    /**
     * Reading and parsing happen on the IO scheduler; the LiveData update and the fetch decision
     * happen on the main scheduler.
     */
    private void loadAccountOrgsInternal() {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<AccountOrgItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountOrgItem>> emitter) {
                List<AccountOrgItem> results = new ArrayList<>();
                try {
                    String json = readLocalAccountOrgJson();
                    results = parseAccountOrgs(json);
                } catch (Exception e) {
                    LogHelper.logCaught("", "trans", "AccountOrgViewModel", e);
                }
                emitter.onNext(results);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<AccountOrgItem>>() {
                    @Override
                    public void accept(List<AccountOrgItem> indexItem2s) throws Exception {
                        if (accountOrgLiveData != null) {
                            accountOrgLiveData.setValue(indexItem2s);
                        }

                        // Because this check runs on the main scheduler after the local load, a
                        // fresh install first shows the bundled asset data and then downloads
                        // updates.
                        if (!isFetching) {
                            fetchRemoteAccountOrgs();
                        }
                    }
                }));
    }


    /**
     * An empty or null keyword yields an empty result, not the full list. Matching is a
     * case-sensitive substring test on the name.
     */
    public void filterAccountOrgs(final String keyword) {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<AccountOrgItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountOrgItem>> emitter) {
                // The cache is filled on the IO thread, so the first search pays the file read and
                // parse cost.
                if (allAccountOrgs == null) {
                    try {
                        String content = readLocalAccountOrgJson();
                        allAccountOrgs = parseAccountOrgs(content);
                    } catch (Exception e) {
                        allAccountOrgs = new ArrayList<>(0);
                        LogHelper.logCaught("", "trans", "AccountOrgViewModel", e);
                    }
                }

                List<AccountOrgItem> results = new ArrayList<>();
                if (!TextUtils.isEmpty(keyword)) {
                    for (AccountOrgItem indexItem2 : allAccountOrgs) {
                        if (indexItem2.getName().contains(keyword)) {
                            results.add(indexItem2);
                        }
                    }
                }
                emitter.onNext(results);
                emitter.onComplete();
            }

        }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<AccountOrgItem>>() {
                    @Override
                    public void accept(List<AccountOrgItem> indexItem2s) throws Exception {
                        if (searchLiveData != null) {
                            searchLiveData.setValue(indexItem2s);
                        }
                    }
                }));
    }

    /**
     * Prefers the downloaded copy in the files directory when it exists and is non-empty, and
     * otherwise reads the bundled asset. Lines are concatenated without separators, which leaves
     * the JSON valid.
     */
    private String readLocalAccountOrgJson() throws IOException {
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            File file = new File(BaseApplication.application.getFilesDir(), "account_org.json");
            if (file.exists() && file.length() != 0) {
                isr = new FileReader(file);
            } else {
                isr = new InputStreamReader(BaseApplication.application.getAssets().open("cache/account_org.json"), "UTF-8");
            }
            reader = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } finally {
            StreamUtils.closeQuietly(isr);
            StreamUtils.closeQuietly(reader);
        }
    }

    /**
     * 设置账户分组类型
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * 从远程服务器获取最新的财务机构信息存储在本地
     */
    private void fetchRemoteAccountOrgs() {
        // Set before subscribing, so a load completing while the request is still in flight does
        // not start a second fetch.
        isFetching = true;
        AbstractSource fetchSource = AbstractSource.fromCallable(new Callable<ResultListener2>() {
            @Override
            public ResultListener2 call() throws Exception {
                String baseUrl = URLConfig.pullMirrorUrl;
                OrganizationService organizationService = Networker.createService(baseUrl, OrganizationService.class);
                try {
                    // Sends the last update time and blocks the IO thread for the first response.
                    // A body that is not a JSON array throws and is only logged.
                    ResponseBody body = organizationService.getFinancialOrganization(null, AppPreferences.getLastUpdateTimeForAccountOrg()).blockingFirst();
                    if (body != null) {
                        String json = body.string();
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() > 0) {
                            // 有更新
                            saveAccountOrgJson(json);
                            // This is only reached if saving did not throw IOException. After a
                            // failed save the old time is kept, so a later fetch asks for the same
                            // changes again.
                            AppPreferences.setLastUpdateTimeForAccountOrg(DateUtil.now());
                        }
                    }
                } catch (IOException ioExp) {
                    LogHelper.logCaught("流水", "trans", "AccountOrgViewModel", ioExp);
                } catch (Exception e) {
                    LogHelper.logCaught("流水", "trans", "AccountOrgViewModel", e);
                }
                // The result carries nothing; the fetch runs only for its side effect on the local
                // file.
                return AbstractSource.emptyResult();
            }
        });
        addDisposable(fetchSource.subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe());
    }

    /**
     * Wraps the plain array as {"account-org":[...]} so readLocalAccountOrgJson and
     * parseAccountOrgs handle it the same way as the bundled asset.
     */
    private void saveAccountOrgJson(String pureArrayJson) throws IOException {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(BaseApplication.application.getFilesDir(), "account_org.json");
            // The old file is deleted before the array is parsed. If the JSON is invalid, no file
            // remains, and later reads fall back to the bundled asset.
            if (file.exists()) {
                file.delete();
            }

            // {"account-org":[...pureArrayJson]}
            JSONArray jsonArray = new JSONArray(pureArrayJson);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account-org", jsonArray);
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(jsonObject.toString());
            bufferedWriter.flush();

        } catch (JSONException jsonException) {
            LogHelper.logCaught("流水", "trans", "AccountOrgViewModel", jsonException);
        } finally {
            if (bufferedWriter != null) {
                // Closing the buffered writer also closes the FileWriter it wraps; the quiet
                // closes after it cover the case where it was never created.
                bufferedWriter.close();
            }
            StreamUtils.closeQuietly(bufferedWriter);
            StreamUtils.closeQuietly(fileWriter);
        }
    }
}
