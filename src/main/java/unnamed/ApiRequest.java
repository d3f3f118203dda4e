/*
 * Describes one HTTP request and turns it into an RxJava Observable; the request covers the
 * address, type code, query and form parameters, download path, timeout and the class the response
 * is converted to. build picks a call strategy by type code (0 GET, 1 POST, 2 download, 3 upload),
 * hands it to a new ApiRequestHelper and asks that helper for a request typed by responseClass.
 * RequestBuilder gathers the same settings through chained setters and chooses the matching
 * constructor by type code. Common name/value pairs collected as interceptors are merged into
 * params when the request is constructed.
 */
package unnamed;

import io.reactivex.Observable;
import com.zenlanix.lib.base.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpClientHelper.NameValuePair;

/**
 * 封装Api的请求。
 */
public class ApiRequest {

    /**
     * 接口请求地址
     */
    public String url;
    /**
     * 请求参数
     */
    public Map<String, Object> params;
    /**
     * 请求表单参数
     */
    public Map<String, Object> formParams;
    /**
     * 请求类型：0为GET，1为POST，2为下载，3为上传
     */
    public int requestType;
    /**
     * 下载请求时文件的本地路径。其他请求类型时该值为<code>null</code>
     */
    public String path;
    /**
     * 请求的超时时间
     */
    public int timeout;
    /**
     * 接口响应结果字符串应转换的类型
     */
    public Class<?> responseClass;

    /**
     * 创建一个{@link ApiRequest}实例
     *
     * @param url            接口请求地址
     * @param params         请求参数
     * @param requestType    请求类型
     * @param timeout        请求的超时时间
     * @param interceptors   公共请求参数
     * @param responseClass  接口响应结果字符串应转换的类型
     * @see ApiRequestHelper
     */
    public ApiRequest(String url, Map<String, Object> params, int requestType,
                       int timeout, List<NameValuePair> interceptors, Class<?> responseClass) {
        StringUtil.checkNotEmpty(url, "requestUrl is null");
        StringUtil.checkValid(requestType, "requestType is null");
        this.url = url;
        this.requestType = requestType;
        this.params = params;
        this.timeout = timeout;
        this.responseClass = responseClass;

        // Runs after params is stored because the common pairs are written into that same map,
        // which changes the caller's map in place.
        addParams(interceptors);
    }

    /**
     * 创建一个{@link ApiRequest}实例
     *
     * @param url            接口请求地址
     * @param params         请求参数
     * @param requestType    请求类型
     * @param interceptors   公共请求参数
     * @param responseClass  接口响应结果字符串应转换的类型
     */
    public ApiRequest(String url, Map<String, Object> params, int requestType,
                       List<NameValuePair> interceptors, MultipartData multipartData,
                       Class<?> responseClass) {
        StringUtil.checkNotEmpty(url, "requestUrl is null");
        StringUtil.checkValid(requestType, "requestType is null");
        this.url = url;
        this.requestType = requestType;
        this.params = params;
        // This constructor does not set timeout, so it stays 0.
        this.responseClass = responseClass;

        addParams(interceptors);
    }

    /**
     * 创建一个{@link ApiRequest}实例
     *
     * @param url            接口请求地址
     * @param formParams     请求的表单参数
     * @param params         请求参数
     * @param requestType    请求类型
     * @param interceptors   公共请求参数
     * @param responseClass  接口响应结果字符串应转换的类型
     */
    public ApiRequest(String url, Map<String, Object> formParams, Map<String, Object> params,
                       int requestType, List<NameValuePair> interceptors, Class<?> responseClass) {
        StringUtil.checkNotEmpty(url, "requestUrl is null");
        StringUtil.checkValid(requestType, "requestType is null");
        // Among the constructors only this one sets formParams; RequestBuilder uses it for POST,
        // and RxPostRequest receives it alongside params.
        this.formParams = formParams;
        this.url = url;
        this.requestType = requestType;
        this.params = params;
        this.responseClass = responseClass;

        addParams(interceptors);
    }

    /**
     * 创建一个下载请求{@link ApiRequest}实例
     *
     * @param url   接口请求地址
     * @param path  文件下载的本地路径地址
     * @param responseClass  接口响应结果字符串应转换的类型
     */
    public ApiRequest(String url, int requestType, String path, Class<?> responseClass) {
        StringUtil.checkNotEmpty(url, "requestUrl is null");
        StringUtil.checkValid(requestType, "requestType is null");
        this.url = url;
        this.requestType = requestType;
        this.path = path;
        // The download form sets neither params nor timeout and does not merge common pairs, so
        // params stays null.
        this.responseClass = responseClass;
    }

    public final void addParams(List<NameValuePair> interceptors) {
        // A null or empty list leaves params untouched. Each pair goes in with Map.put, so a
        // common pair replaces a caller parameter of the same name, and params must be non-null
        // and accept put whenever pairs are present.
        if (CollectionUtilsKt.isNotEmptyCollection(interceptors)) {
            for (NameValuePair pair : interceptors) {
                this.params.put(pair.getName(), pair.getValue());
            }
        }
    }

    /**
     * 进行请求的构建。该方法返回一个{@link Observable}实例
     *
     * @return Observable
     * @see Observable
     */
    public Observable build() {
        // Each call creates a new helper and strategy, so one ApiRequest can produce several
        // independent Observables.
        return createRequest(requestType);
    }

    /** The form HttpRequestClient ends its chains with: the same as build(). */
    public Observable toObservable() {
        return build();
    }

    @SuppressWarnings("rawtypes")
    public final Observable createRequest(int requestType) {
        ApiRequestHelper helper = new ApiRequestHelper();
        // 0: GET, 1: POST, 2: 下载, 3: 上传
        switch (requestType) {
            case 0:
                // Only the GET strategy is given the timeout.
                helper.setCallStrategy(new RxGetRequest(url, params, timeout));
                break;
            case 2:
                helper.setCallStrategy(new RxDownloadRequest(url, path));
                break;
            case 1:
                helper.setCallStrategy(new RxPostRequest(url, params, formParams));
                break;
            case 3:
                helper.setCallStrategy(new MultipartUploadRequest(url, null, params));
                break;
            // Any other code sets no strategy on the helper.
            default:
                break;
        }

        return helper.request(responseClass);
    }

    /**
     * Mutable collector for ApiRequest; calling build more than once hands each request the same
     * params map and interceptor list.
     */
    public static final class RequestBuilder {
        /**
         * 请求参数
         */
        public Map<String, Object> params = new HashMap<String, Object>();
        /**
         * 请求地址
         */
        public String url;
        /**
         * 下载请求时文件的本地路径
         */
        public String filePath;
        /**
         * 请求类型：0为GET，1为POST，2为下载，3为上传
         */
        public int requestType;
        /**
         * 上传数据的公共请求参数
         */
        public List<NameValuePair> interceptors = new ArrayList<NameValuePair>();
        /**
         * POST请求时的表单格式数据
         */
        public Map<String, Object> body;
        /**
         * 接口响应结果字符串应转换的类型
         */
        public Class<?> responseClass = JsonObject.class;
        /**
         * 请求的超时时间
         */
        public int timeout = 1;

        public <T> RequestBuilder responseType(Class<T> clazz) {
            this.responseClass = clazz;
            return this;
        }

        public ApiRequest build() {
            // The error message is read from the app's string resources, so
            // BaseApplication.application must be set before build.
            StringUtil.checkValid(requestType, BaseApplication.application.getString(R.string.RetrofitRequest_res_id_0));
            // POST passes body as the form parameters, and upload passes no multipart data; an
            // unknown type code falls through and returns null.
            switch (requestType) {
                case 2:
                    return new ApiRequest(url, requestType, filePath, responseClass);
                case 0:
                    return new ApiRequest(url, params, requestType, timeout, interceptors, responseClass);
                case 1:
                    return new ApiRequest(url, body, params, requestType, interceptors, responseClass);
                case 3:
                    return new ApiRequest(url, params, requestType, interceptors, null, responseClass);
                default:
                    break;
            }
            return null;
        }

        public RequestBuilder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestBuilder get(String url) {
            // get and post set both the url and the type code, while url and method set one each,
            // so url(u).method(1) is equivalent to post(u).
            requestType = 0;
            this.url = url;
            return this;
        }

        @Deprecated
        public RequestBuilder interceptors(List<NameValuePair> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public RequestBuilder post(String url) {
            requestType = 1;
            this.url = url;
            return this;
        }

        /*
         * The forms HttpRequestClient builds with: the url, the type code (0 GET, 1 POST, 2 download, 3 upload),
         * the common pairs as a list (as interceptors), and mapUrl/mapParams for a GET with a params map.
         */
        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder method(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public RequestBuilder params(List<NameValuePair> params) {
            // This list overload replaces the interceptor pairs, not params.
            this.interceptors = params;
            return this;
        }

        public RequestBuilder mapUrl(String url) {
            return url(url);
        }

        public RequestBuilder mapParams(Map<String, Object> params) {
            // Resolves to params(Map) because the argument's static type is a Map.
            return params(params);
        }

        public RequestBuilder params(Map<String, Object> params) {
            // The given map itself is kept, so later addParams writes go into the caller's map.
            this.params = params;
            return this;
        }
    }
}
