/*
 * Declares a smaller key-value store: list all entries, read one value by key, and put one pair.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.PreferenceIsolated;

import java.util.List;

public interface PreferenceIsolatedDao {
   public List<PreferenceIsolated> getAllIsolatedPreferences();
   
   public String getValue(String key);
   
   public long put(String key, String value);
}
