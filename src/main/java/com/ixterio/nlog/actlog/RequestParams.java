/*
 * Holder, with no setters, of the URL, masked body and form field name. isLegal needs a non-empty
 * URL and a non-empty body, which every non-null RequestBuilder.build result has.
 */
package com.ixterio.nlog.actlog;

import android.text.TextUtils;

class RequestParams {

    private String url;
    private byte[] content;
    private String contentKey;

    public RequestParams(String url, byte[] content, String contentKey) {
        this.url = url;
        this.content = content;
        this.contentKey = contentKey;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentKey() {
        return contentKey;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLegal() {
        return !TextUtils.isEmpty(url) && content != null && content.length != 0;
    }
}
