/*
 * Declares saving, deleting and fetching a Notification, the fetch keyed by object id plus an int
 * type.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.Notification;

public interface NotificationDao {
   public boolean saveNotification(Notification notification);
   
   public boolean deleteNotification(Notification notification);
   
   public Notification getNotification(long objectId, int type);
}
