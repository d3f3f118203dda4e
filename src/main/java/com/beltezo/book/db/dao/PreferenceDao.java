/*
 * Declares a string key-value store with a full map read, value and entry lookups, an existence
 * check and a long-returning put.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.Preference;

import java.util.Map;

public interface PreferenceDao {
   public Map<String, String> getAllPreferences();
   
   public String getValue(String key);
   
   public Preference getPreference(String key);
   
   public boolean hasPreference(String key);
   
   public long put(String key, String value);
}
