/*
 * Finds a bridge proxy for an object by comparing the canonical name of its class, then of each
 * superclass, with the provider class name. At most five classes are checked, counting the
 * object's own class. The first match is wrapped in a JsSdkProviderProxy; null input or no match
 * returns null.
 */
package com.beltezo.jsbridge.compiler.jssdk;

import com.beltezo.jssdk.JsSdkProvider;

import unnamed.ProxyProvider;
import unnamed.ScriptMethodProvider;

/**
 * 生成接口Provider 的route方法 <p> 生成结果为JSProviderTable.java
 */
public final class JSProviderTable implements ProxyProvider {
    @Override public ScriptMethodProvider getProxy(Object object) {
        if (object == null) return null;
        Class<?> objectClass = object.getClass();

        // class对象类型树序号
        int typeTreeIndex = 0;

        // 循环向上查询object的类型，直到匹配JsSdkProvider，最多查5层
        do {
            String canonicalName = objectClass.getCanonicalName();
            if ("com.beltezo.jssdk.JsSdkProvider".equals(canonicalName)) {
                // The cast holds because the object's class or one of its ancestors has the
                // provider's name.
                return new JsSdkProviderProxy((JsSdkProvider) object);
            }

            // 查找父类
            objectClass = objectClass.getSuperclass();

            typeTreeIndex++;
        } while (objectClass != null && typeTreeIndex < 5);
        return null;
    }
}
