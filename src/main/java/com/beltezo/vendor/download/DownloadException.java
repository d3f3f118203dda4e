/*
 * Download failure carrying a message, thrown when network, storage or save-folder checks stop a
 * request.
 */
package com.beltezo.vendor.download;

import com.beltezo.exception.BaseException;

/**
 * @Description 下载异常
 *
 */
public class DownloadException extends BaseException {
    private static final long serialVersionUID = 1L;

    public DownloadException(String detailMessage) {
        super(detailMessage);
    }
}
