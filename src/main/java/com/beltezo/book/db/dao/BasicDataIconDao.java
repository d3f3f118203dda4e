/*
 * Declares icon operations keyed by a path string; only the bulk delete takes an array and returns
 * a boolean.
 */
package com.beltezo.book.db.dao;

public interface BasicDataIconDao {
   public boolean deleteIcons(String[] path);
   
   public void saveIcon(String path);
   
   public void removeIcon(String path);
   
   public void markIconUsed(String path);
   
   public void updateIcon(String path);
}
