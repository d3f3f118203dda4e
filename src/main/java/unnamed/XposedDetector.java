/*
 * Checks the running process for the Xposed framework in two independent ways. detectXposed loads
 * XposedHelpers through the system class loader and inspects three of its reflective cache maps
 * through detectHookInCache. isXposedBridgeLoaded scans this process's /proc maps file for
 * "XposedBridge". detectHookInCache looks at only the first key of a cache and flags it if it
 * contains a listed package or the caller's filter text. Results come back as byte codes 0, 1 and
 * 2, or as a boolean.
 */
package unnamed;

import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XposedDetector {
    /**
     * These are matched as substrings anywhere in the lower-cased key, not only at its start. For
     * example, "http" flags any key that contains it.
     */
    public static final String[] suspiciousPrefixes = {
            "android.support",
            "android.webkit",
            "android.widget",
            "java.util",
            "http",
            "retrofit2",
            "ledgerapp",
            "examplecorp"
    };

    /**
     * 检测反射 Hook Xposed
     *
     * @param filter 包名，不为空时将会过滤
     * @return 检测结果
     * 0 未检测到异常
     * 1 检测到异常行为
     * 2 检测到异常
     */
    public static byte detectXposed(@Nullable String filter) {
        // Any Throwable while loading or instantiating the class returns 2, including a missing
        // class. So 0 is returned only after the class loaded and all three caches passed.
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        try {
            // 加载 Hook 相关类
            Object object = classLoader.loadClass("de.robv.android.xposed.XposedHelpers").newInstance();
            // Hook 类中基础数据
            byte fieldCache = detectHookInCache(object,"fieldCache", filter);
            // All three caches are inspected before the combined test, so 1 means at least one of
            // them flagged a key.
            byte methodCache = detectHookInCache(object,"methodCache", filter);
            byte constructorCache = detectHookInCache(object,"constructorCache", filter);
            if (fieldCache > 0 || methodCache > 0 || constructorCache > 0) {
                return 1;
            }
        } catch (Throwable e) {
            // 检测异常
            return 2;
        }
        return 0;
    }

    /**
     * 检查当前进程的内存映射中是否加载了 XposedBridge
     */
    public static boolean isXposedBridgeLoaded() {
        // Reads the memory map of this process only.
        int pid = Process.myPid();
        String line;
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/proc/" + pid + "/maps"))) {
            // Stops at the first line that contains the marker. An IOException returns false, the
            // same as not found.
            while ((line = reader.readLine()) != null) {
                if (line.contains("XposedBridge")) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * 检测 Xposed 缓存中的第一个键是否指向可疑的 Hook，返回 1 表示检测到了可疑 Hook
     */
    @SuppressWarnings(value = {"unchecked"})
    public static byte detectHookInCache(Object object, String cacheName, String filter) {
        // keys stays null when the field is missing or inaccessible, and the method then returns
        // 0. A null map would throw NullPointerException here, which detectXposed catches and
        // turns into 2.
        Set<String> keys = null;
        try {
            Field field = object.getClass().getDeclaredField(cacheName);
            field.setAccessible(true);
            Map<String, Object> map = (Map<String, Object>) field.get(object);
            keys = map.keySet();
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        if (keys == null || keys.isEmpty()) {
            return 0;
        }
        Iterator<String> iterator = keys.iterator();
        // Only the first key in the map's iteration order is examined. A suspicious key further
        // along is not seen.
        if (iterator.hasNext()) {
            String key = iterator.next();
            if (containsSuspiciousPackage(key)) {
                return 1;
            }
            // The filter test runs only when both key and filter are non-empty. Unlike the
            // lower-cased package check, it is case-sensitive.
            if (!TextUtils.isEmpty(key)) {
                if (!TextUtils.isEmpty(filter)) {
                    if(key.contains(filter)) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 判断传入名称是否包含可疑的包名
     */
    public static boolean containsSuspiciousPackage(String keyName) {
        // Null or empty names are never suspicious.
        if (TextUtils.isEmpty(keyName)) {
            return false;
        }
        String lowerCaseName = keyName.toLowerCase();
        for (String suspiciousPrefix : suspiciousPrefixes) {
            if (lowerCaseName.contains(suspiciousPrefix)) {
                return true;
            }
        }
        return false;
    }

}
