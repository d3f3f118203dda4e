/*
 * Declares a single query that returns ImportHistory entries as a List.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.invest.ImportHistory;

import java.util.List;

public interface ImportHistoryService {
    List<ImportHistory> listImportHistories();
}
