/*
 * Holds a request's URL, parameters, headers, files and timeouts, copied from a Builder2. The
 * constructor makes a fresh Bundle or map for each field and copies the builder's entries into it,
 * so later edits to the builder's maps do not reach an existing request.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;

public final class HttpRequest {
    public HashMap fileMap;
    public HashMap headerMap;
    public Bundle queryParams;
    public Bundle bodyParams;
    public String url;
    public int connectTimeout;
    public int readTimeout;

    public HttpRequest(Builder2 builder) {
        queryParams = new Bundle();
        bodyParams = new Bundle();
        headerMap = new HashMap();
        fileMap = new HashMap();
        url = builder.url;
        queryParams.putAll(builder.queryParams);
        bodyParams.putAll(builder.bodyParams);
        headerMap.putAll(builder.headerMap);
        fileMap.putAll(builder.fileMap);
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public static final class Builder2 {
        public Bundle queryParams = new Bundle();
        public Bundle bodyParams = new Bundle();
        public HashMap headerMap = new HashMap();
        public HashMap fileMap = new HashMap();
        /**
         * Defaults in milliseconds: 30 seconds to connect and 60 seconds to read.
         */
        public int connectTimeout = 30000;
        public int readTimeout = 60000;

        public String url;
    }
}
