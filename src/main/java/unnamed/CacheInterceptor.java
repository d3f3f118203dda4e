/*
 * Decides per request how an OkHttp call uses the HTTP cache, from values RequestHeaderParser
 * reads off the request. intercept passes the request to a CacheStrategy built by fromRequest,
 * whose type selects one of four subclasses. Each subclass rewrites the request's Cache-Control
 * and URL before proceeding. Cache-first and network-first compose the two basic strategies and
 * may call chain.proceed twice on the same chain. The cache-only path appends a cache-key query
 * parameter derived from the Authorization and Trading-Entity headers, so cached responses differ
 * per credential.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

public class CacheInterceptor implements Interceptor {
    /**
     * Max age in seconds, used when the request itself gives none (-1).
     */
    public final int fallbackMaxAge;

    public CacheInterceptor(int fallbackMaxAge) {
        this.fallbackMaxAge = fallbackMaxAge;
    }

    public static CacheInterceptor create(int fallbackMaxAge) {
        return new CacheInterceptor(fallbackMaxAge);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Check interceptor skip switches.
        if (RequestHeaderParser.checkInterceptorSwitch(request, 8)) {
            return chain.proceed(request);
        }

        if (RequestHeaderParser.checkInterceptorSwitch(request, 64)) {
            return chain.proceed(request);
        }

        // Create real cache strategy and proceed.
        CacheStrategy strategy = CacheStrategy.fromRequest(request, fallbackMaxAge);
        return strategy.proceed(chain);
    }

    public static abstract class CacheStrategy {
        /**
         * maxAge and maxStale use -1 to mean unset, which leaves that directive out of the
         * Cache-Control header.
         */
        public int type;
        public int storeFlag;
        public int maxAge = -1;
        public int maxStale = -1;

        /**
         * Type 0 and any unknown value map to NoCacheStrategy. The composite strategies rely on 0
         * and 1 to build their network and cache halves.
         */
        public static CacheStrategy create(int type, int ifStore, int maxAge, int maxStale) {
            CacheStrategy strategy;
            // 1: cache only, 2: cache first, 3: network first, anything else: network only.
            switch (type) {
                case 2:
                    strategy = new CacheFirstStrategy();
                    break;
                case 1:
                    strategy = new OnlyCacheStrategy();
                    break;
                case 3:
                    strategy = new NetworkFirstStrategy();
                    break;
                default:
                    strategy = new NoCacheStrategy();
                    break;
            }
            strategy.setType(type);
            strategy.setStoreFlag(ifStore);
            strategy.setMaxAge(maxAge);
            strategy.setMaxStale(maxStale);
            return strategy;
        }

        public static CacheStrategy fromRequest(Request request, int fallbackMaxAge) {
            int cacheType = RequestHeaderParser.getDataSourceType(request);
            int ifStore = RequestHeaderParser.getCacheStoreType(request);
            int maxAge = RequestHeaderParser.getMaxAge(request);
            // Only max age falls back to the interceptor's default; max stale stays -1 when the
            // request gives none.
            if (maxAge == -1) {
                maxAge = fallbackMaxAge;
            }
            int maxStale = RequestHeaderParser.getMaxStale(request);
            return create(cacheType, ifStore, maxAge, maxStale);
        }

        public abstract Response proceed(Chain chain) throws IOException;

        public void setType(int type) {
            this.type = type;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public void setMaxStale(int maxStale) {
            this.maxStale = maxStale;
        }

        public void setStoreFlag(int storeFlag) {
            this.storeFlag = storeFlag;
        }
    }

    public static class NoCacheStrategy extends CacheStrategy {
        public NoCacheStrategy() {
            // No-op.
        }

        @Override
        public Response proceed(Chain chain) throws IOException {
            CacheControl.Builder builder = new CacheControl.Builder();
            // noCache makes OkHttp validate with the server instead of serving a stored response.
            // noStore is added only when storeFlag is 0, so any other value lets the response be
            // stored.
            builder.noCache();
            if (storeFlag == 0) {
                builder.noStore();
            }
            if (maxAge != -1) {
                builder.maxAge(maxAge, TimeUnit.SECONDS);
            }
            if (maxStale != -1) {
                builder.maxStale(maxStale, TimeUnit.SECONDS);
            }
            Request request = chain.request();
            // Any cache-key parameter is removed before the request goes to the network, so the
            // server never receives it.
            HttpUrl hackedUrl = request.url().newBuilder().removeAllQueryParameters("cache-key").build();
            request = request.newBuilder().cacheControl(builder.build()).url(hackedUrl).build();
            return chain.proceed(request);
        }
    }

    public static class CacheFirstStrategy extends CacheStrategy {
        public CacheFirstStrategy() {
            // No-op.
        }

        @Override
        public Response proceed(Chain chain) throws IOException {
            Response response = null;
            try {
                // The cache attempt uses onlyIfCached, for which OkHttp answers 504 when nothing
                // usable is stored. That response is closed, or any exception is swallowed, and
                // the network attempt then runs with the same settings.
                response = CacheStrategy.create(1, storeFlag, maxAge, maxStale).proceed(chain);
                if (response.isSuccessful()) {
                    return response;
                }
                response.close();
            } catch (Exception e) {
                // ignore
            }

            response = CacheStrategy.create(0, storeFlag, maxAge, maxStale).proceed(chain);
            return response;
        }
    }

    public static class NetworkFirstStrategy extends CacheStrategy {
        public NetworkFirstStrategy() {
            // No-op.
        }

        @Override
        public Response proceed(Chain chain) throws IOException {
            Response response = null;

            IOException ioException = null;
            try {
                // A 403 from the network is returned as it is, rather than replaced by a cached
                // copy.
                response = CacheStrategy.create(0, storeFlag, maxAge, maxStale).proceed(chain);
                if (response.isSuccessful() || response.code() == 403) {
                    return response;
                }
                // The failed network response is closed before the second proceed so that its
                // resources are released.
                response.close();
            } catch (IOException ex) {
                ioException = ex;
            } catch (Exception e) {
               // ignore
            }

            IOException ioException2 = null;
            try {
                response = CacheStrategy.create(1, storeFlag, maxAge, maxStale).proceed(chain);
                if (response.isSuccessful()) {
                    return response;
                }
            } catch (IOException ex) {
                ioException2 = ex;
            }

            // If both attempts throw, the network IOException is the one rethrown. With no
            // exception, the unsuccessful cache response is returned to the caller.
            if (ioException != null) {
                throw ioException;
            } else if (ioException2 != null) {
                throw ioException2;
            }

            return response;
        }
    }

    public static class OnlyCacheStrategy extends CacheStrategy {

        public OnlyCacheStrategy() {
            // NOOP.
        }

        @Override
        public Response proceed(Chain chain) throws IOException {
            CacheControl.Builder builder = new CacheControl.Builder();
            builder.onlyIfCached();
            if (maxAge != -1) {
                builder.maxAge(maxAge, TimeUnit.SECONDS);
            }
            if (maxStale != -1) {
                builder.maxStale(maxStale, TimeUnit.SECONDS);
            }

            Request request = chain.request();
            // The key is the Authorization value followed by the Trading-Entity value.
            // Trading-Entity alone contributes nothing, and without Authorization no key is added.
            String cacheKey = "";
            String authorization = request.header("Authorization");
            if (authorization != null) {
                cacheKey += authorization;

                String tradingEntityId = request.header("Trading-Entity");
                if (tradingEntityId != null) {
                    cacheKey += tradingEntityId;
                }
            }

            HttpUrl originalUrl = request.url();
            HttpUrl hackedUrl;
            // A cache-key already in the URL is kept. Otherwise the MD5 hex of the key is
            // appended: for example, Authorization "a" with Trading-Entity "7" hashes "a7". The
            // URL, and therefore the cache entry, then differs per credential.
            if (cacheKey.isEmpty() || originalUrl.queryParameter("cache-key") != null) {
                hackedUrl = originalUrl;
            } else {
                hackedUrl = originalUrl.newBuilder()
                    .addQueryParameter("cache-key", ByteString.encodeUtf8(cacheKey).md5().hex())
                    .build();
            }
            request = chain.request().newBuilder().cacheControl(builder.build()).url(hackedUrl).build();
            return chain.proceed(request);
        }
    }
}
