/*
 * Declares operations that each take the same File: counting records, checking it, listing
 * entries, and reading named entries or fields as strings.
 */
package com.beltezo.book.db.service.common;

import java.io.File;

public interface ImportShareDataService {
    int countShareDataRecords(File file);

    void importShareData(File file);

    boolean isShareFileValid(File file);

    String readShareDataEntry(File file, String entryName);

    String[] listShareDataEntries(File file);

    boolean canImportShareFile(File file);

    String readShareDataField(File file, String fieldName);
}
