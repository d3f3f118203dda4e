/*
 * Contract for loading a partial sync payload as a JSON object, applying it to local data and
 * saving it.
 */
package com.beltezo.sync.core.dao;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONException;
import org.json.JSONObject;

public interface PartialSyncDao {

    JSONObject loadPartialSyncData() throws JSONException;

    void applyPartialSyncData(JSONObject json) throws JSONException, SyncException;

    void savePartialSyncData(JSONObject json) throws JSONException;

}
