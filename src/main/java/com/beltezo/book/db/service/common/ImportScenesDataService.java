/*
 * Declares only no-argument boolean methods, so any import state they read or change lives in the
 * implementation.
 */
package com.beltezo.book.db.service.common;

public interface ImportScenesDataService {
    boolean hasScenesData();

    boolean isScenesImportSuccessful();

    boolean startScenesImport();

    boolean isScenesImportCancelled();

    boolean isScenesDataValid();

    boolean clearScenesData();

    boolean isScenesImportPending();

    boolean confirmScenesImport();

    boolean rollbackScenesImport();
}
