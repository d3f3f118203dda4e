/*
 * Declares a string key-value property store with full listing, lookups, put, update, clear and an
 * existence check.
 */
package com.beltezo.book.db.dao;

import androidx.annotation.NonNull;

import com.beltezo.book.db.model.Property;

import java.util.List;

public interface PropertyDao {
   /**
    * Annotated non-null, so callers may iterate the result without a null check.
    */
   @NonNull
   public List<Property> getAllProperties();
   
   public Property get(String key);
   
   public String getValue(String key);
   
   public void put(String key, String value);
   
   public void updateProperty(String key, String value);

   public void clear();

   public boolean hasProperty(String propertyName);

}
