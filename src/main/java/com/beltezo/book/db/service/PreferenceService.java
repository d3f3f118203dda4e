/*
 * Declares the preference store: default and selected accounts, categories, corporations and
 * projects, the display mode, lookup and removal by string key, and flags for data initialisation
 * and pending sync.
 */
package com.beltezo.book.db.service;

import androidx.annotation.NonNull;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.DefaultDataVo;
import com.beltezo.book.db.model.Preference;
import com.beltezo.book.db.model.ProjectVo;

import java.util.Map;

import org.json.JSONObject;

public interface PreferenceService {
    ProjectVo getSelectedProject();

    /**
     * Takes six positional arguments, five long and one boolean, so swapped ids still compile;
     * pass them in the declared order, as with saveDefaultIds.
     */
    boolean saveDefaultData(long accountId, long expenseCategoryId, long corporationId, long requestCode, long sortOrder, boolean filterFlag);

    CategoryVo getDefaultCategory();

    DefaultDataVo getDefaultData();

    ProjectVo getDefaultProject();

    CorporationVo getDefaultCorporation();

    ProjectVo getLastProject();

    void saveDisplayMode(int displayMode);

    Preference findPreference(String currentDisplayMode);

    String getDefaultCurrency();

    CategoryVo getSelectedCategory();

    boolean hasPreference(String currentDisplayMode);

    /**
     * Returns a boolean, while deletePreference returns nothing, so only this call lets a caller
     * learn the outcome.
     */
    boolean removePreference(String key);

    void savePreference(String timeTamp, long sortOrder, int key);

    @NonNull
    Map<String, JSONObject> getAllPreferences();

    String getValue(String type);

    void deletePreference(String key);


    boolean isDataInitialized();

    AccountVo getDefaultAccount();

    AccountVo getSelectedAccount();

    /**
     * Returns a long, unlike the boolean-returning saveDefaultData and saveDefaultIds.
     */
    long put(String displayMode, String currentDisplayMode);

    boolean saveDefaultIds(long sortOrder, long pinnedTransCnt, long loopCount, long requestLimit, long longPressable, boolean isClassified);

    CorporationVo getSelectedCorporation();

    boolean isSyncPending();

    String getUserToken();

    ProjectVo getCurrentProject();
}
