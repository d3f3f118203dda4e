/*
 * Declares two notification calls that take title, content and time strings; one also takes a
 * CategoryVo.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.CategoryVo;

public interface NotificationService {
    void notifyCategoryBudget(CategoryVo category, String title, String content, String time);

    void notifyUser( String title, String content, String time);
}
