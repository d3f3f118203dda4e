/*
 * Contract for sending one UploadTransaction, keyed by the module name it serves.
 */
package com.ixterio.nlog;

public interface UploadStrategy {

    String getModule();

    void upload(UploadTransaction transaction);
}
