package com.beltezo.application;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables (com.alibaba.android.arouter.routes.ARouter$$Root$$..., $$Providers$$...,
 * $$Interceptors$$...) by scanning the app's dex files and keeps their names in its cache (SharedPreferences
 * "SP_AROUTER_CACHE", read while the app version is unchanged). Where the classes come from the class path
 * instead of a dex file (the app run on the JVM), the scan finds nothing: this lists the tables from the class
 * path and stores them in that cache before the router starts. On a device the list is empty and nothing changes.
 */
final class RouteTableCache {
    private static final String PACKAGE = "com/alibaba/android/arouter/routes";
    private static final String ROUTER_CLASS = "com/alibaba/android/arouter/launcher/ARouter.class";
    private static final String[] KINDS = {"ARouter$$Root$$", "ARouter$$Providers$$", "ARouter$$Interceptors$$"};

    private RouteTableCache() {
    }

    static void fill(Context context) {
        Set<String> tables = new HashSet<>();
        try {
            ClassLoader loader = RouteTableCache.class.getClassLoader();
            List<URL> urls = Collections.list(loader.getResources(PACKAGE));
            // A jar without folder entries (the router's own, with its tables) is found through a class it holds.
            URL router = loader.getResource(ROUTER_CLASS);
            if (router != null) {
                urls.add(router);
            }
            for (URL url : urls) {
                if ("file".equals(url.getProtocol())) {
                    String[] names = new File(url.toURI()).list();
                    for (String name : names == null ? new String[0] : names) {
                        add(tables, PACKAGE + "/" + name);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        add(tables, e.nextElement().getName());
                    }
                }
            }
            if (tables.isEmpty()) {
                return;
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // No list: the router scans as it does on a device.
        }
    }

    private static void add(Set<String> tables, String path) {
        if (!path.startsWith(PACKAGE + "/") || !path.endsWith(".class") || path.indexOf('/', PACKAGE.length() + 1) >= 0) {
            return;
        }
        String simple = path.substring(PACKAGE.length() + 1, path.length() - ".class".length());
        for (String kind : KINDS) {
            if (simple.startsWith(kind)) {
                tables.add(PACKAGE.replace('/', '.') + "." + simple);
            }
        }
    }
}
