/*
 * Rewrites each outgoing request's cache control from the control headers by choosing a Strategy
 * per request. intercept passes the request on unchanged when the switch header has bit 8 or bit
 * 64. Otherwise fromRequest reads data source type, cache store type, max age and max stale
 * through HttpApi.Parser, and create picks one of four strategies. The two compound strategies
 * build and run the two simple ones in turn. ForceNetworkStrategy sends a no-cache request without
 * the cache-key parameter. ForceCacheStrategy sends an only-if-cached request whose URL carries a
 * cache-key hashed from the Authorization and Trading-Entity headers.
 */
package com.beltezo.http.interceptor;

import com.beltezo.http.HttpApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

public class CacheRequestProcessInterceptor implements Interceptor {

    /**
     * Fallback max age in seconds, used when the request has no max age header; -1 leaves max-age
     * unset.
     */
    public final int maxAge;

    public CacheRequestProcessInterceptor(int maxAge) {
        this.maxAge = maxAge;
    }

    public static CacheRequestProcessInterceptor create(int maxAge) {
        return new CacheRequestProcessInterceptor(maxAge);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Bit 8 turns off only this interceptor for the request, while bit 64 below also turns off
        // CacheResponseProcessInterceptor.
        if (HttpApi.Parser.interceptorEnabled(request, 8)) {
            return chain.proceed(request);
        }

        if (HttpApi.Parser.interceptorEnabled(request, 64)) {
            return chain.proceed(request);
        }

        Strategy s = Strategy.fromRequest(request, maxAge);
        return s.execute(chain);
    }

    public static abstract class Strategy {
        public int type;
        public int cacheStoreType;
        public int maxAge = -1;
        public int maxStale = -1;

        /**
         * Maps the data source type to a strategy: 1 is cache only, 2 cache first, 3 network
         * first, and 0 or any other value network only.
         */
        public static Strategy create(int dsType, int csType, int maxAge, int maxStale) {
            Strategy strategy;
            switch (dsType) {
                case 1:  // cache only
                    strategy = new ForceCacheStrategy();
                    break;
                case 2:  // cache first
                    strategy = new CacheFirstStrategy();
                    break;
                case 3:  // network first
                    strategy = new NetworkFirstStrategy();
                    break;
                default:  // network only
                    strategy = new ForceNetworkStrategy();
            }

            strategy.setType(dsType);
            strategy.setCacheStoreType(csType);
            strategy.setMaxAge(maxAge);
            strategy.setMaxStale(maxStale);
            return strategy;
        }

        /**
         * The header max age wins over sMaxAge. For example, no header and sMaxAge 60 gives 60,
         * while header "0" gives 0. Max stale has no fallback and stays -1 when absent.
         */
        public static Strategy fromRequest(Request request, int sMaxAge) {
            int dsType = HttpApi.Parser.dataSourceType(request);
            int csType = HttpApi.Parser.cacheStoreType(request);
            int maxAge = HttpApi.Parser.maxAge(request);
            maxAge = maxAge != -1 ? maxAge : sMaxAge;
            int maxStale = HttpApi.Parser.maxStale(request);
            return create(dsType, csType, maxAge, maxStale);
        }

        public abstract Response execute(Interceptor.Chain chain) throws IOException;

        public void setType(int type) {
            this.type = type;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public void setMaxStale(int maxStale) {
            this.maxStale = maxStale;
        }

        public void setCacheStoreType(int cacheStoreType) {
            this.cacheStoreType = cacheStoreType;
        }
    }

    /**
     * Tries the network, then the cache. A successful or 403 network response is returned at once,
     * and any other network response is closed before the cache is tried. A network IOException is
     * held in e0, and other exceptions are dropped.
     */
    public static class NetworkFirstStrategy extends Strategy {

        @Override
        public Response execute(Chain chain) throws IOException {
            Response response = null;
            IOException e0 = null;
            IOException e1 = null;

            try {
                Strategy strategy = Strategy.create(0, cacheStoreType, maxAge, maxStale);
                response = strategy.execute(chain);
                if (response.isSuccessful() || response.code() == 403) {
                    return response;
                } else {
                    response.close();
                }
            } catch (IOException ioe) {
                e0 = ioe;
            } catch (Exception ignore) {
            }

            try {
                Strategy strategy = Strategy.create(1, cacheStoreType, maxAge, maxStale);
                response = strategy.execute(chain);
                if (response.isSuccessful()) {
                    return response;
                }
                // If the network threw, a failed cache response is closed and the network
                // IOException is rethrown below. If the network answered with an error, the failed
                // cache response itself is returned.
                if (e0 != null) {
                    response.close();
                }
            } catch (IOException ioe) {
                e1 = ioe;
            }

            // The network IOException takes precedence, so e1 is thrown only when the network
            // attempt did not throw an IOException.
            if (e0 != null) {
                throw e0;
            }
            if (e1 != null) {
                throw e1;
            }
            return response;
        }
    }

    /**
     * Returns a successful cached response. Otherwise the failed response is closed and any
     * exception from the cache attempt is swallowed, so the network request below runs and its
     * result or IOException is passed on as is.
     */
    public static class CacheFirstStrategy extends Strategy {

        @Override
        public Response execute(Chain chain) throws IOException {
            try {
                Strategy strategy = Strategy.create(1, cacheStoreType, maxAge, maxStale);
                Response response = strategy.execute(chain);
                if (response.isSuccessful()) {
                    return response;
                }
                response.close();
            } catch (Exception ignored) {
            }

            Strategy strategy = Strategy.create(0, cacheStoreType, maxAge, maxStale);
            return strategy.execute(chain);
        }

    }

    /**
     * Sends no-cache so that a stored entry is not served without revalidation; max-age and
     * max-stale are added only when they are not -1.
     */
    public static class ForceNetworkStrategy extends Strategy {

        @Override
        public Response execute(Chain chain) throws IOException {
            CacheControl.Builder builder = new CacheControl.Builder();
            builder.noCache();
            // Only cache store type 0 adds no-store, and the default 1 leaves storing allowed.
            if (cacheStoreType == 0) {
                builder.noStore();
            }

            if (maxAge != -1) {
                builder.maxAge(maxAge, TimeUnit.SECONDS);
            }
            if (maxStale != -1) {
                builder.maxStale(maxStale, TimeUnit.SECONDS);
            }
            CacheControl cacheControl = builder.build();

            Request request = chain.request();
            // Any cache-key parameter is removed, so the server receives the URL without it.
            HttpUrl url = request.url().newBuilder()
                    .removeAllQueryParameters("cache-key")
                    .build();
            Request requestNew = request.newBuilder()
                    .cacheControl(cacheControl)
                    .url(url)
                    .build();
            return chain.proceed(requestNew);
        }
    }

    public static class ForceCacheStrategy extends Strategy {

        @Override
        public Response execute(Interceptor.Chain chain) throws IOException {
            CacheControl.Builder builder = new CacheControl.Builder();
            builder.onlyIfCached();

            if (maxAge != -1) {
                builder.maxAge(maxAge, TimeUnit.SECONDS);
            }
            if (maxStale != -1) {
                builder.maxStale(maxStale, TimeUnit.SECONDS);
            }
            CacheControl cacheControl = builder.build();

            Request request = chain.request();
            // The key is the Authorization value followed by Trading-Entity, and Trading-Entity is
            // read only when Authorization is present. Without Authorization the key stays empty
            // and the URL is left as is.
            String cacheKey = "";
            String authorizationVal = request.header("Authorization");
            if (authorizationVal != null) {
                cacheKey += authorizationVal;

                String tradingEntityVal = request.header("Trading-Entity");
                if (tradingEntityVal != null) {
                    cacheKey += tradingEntityVal;
                }
            }

            HttpUrl url = request.url();
            // Adds the MD5 hex of the key as cache-key unless the URL already has one, matching
            // the parameter CacheResponseProcessInterceptor puts on the response's request. For
            // example, Authorization "a" and Trading-Entity "b" hash the string "ab".
            if (!cacheKey.isEmpty() && url.queryParameter("cache-key") == null) {
                HttpUrl newUrl = url.newBuilder()
                        .addQueryParameter("cache-key", ByteString.encodeUtf8(cacheKey).md5().hex())
                        .build();
                url = newUrl;
            }

            Request newRequest = chain.request()
                    .newBuilder()
                    .cacheControl(cacheControl)
                    .url(url)
                    .build();
            return chain.proceed(newRequest);
        }
    }

}
