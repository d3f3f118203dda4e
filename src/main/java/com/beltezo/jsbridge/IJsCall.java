package com.beltezo.jsbridge;

/**
 * The type parameter C appears in none of these methods.
 */
public interface IJsCall<C> {

    /**
     * jsbridge target object namespace
     */
    String getNamespace();

    /**
     * JsBridge method name
     */
    String method();

    /**
     * invoke JsCall
     */
    String invoke(String parameterString);
}
