/*
 * Groups interceptors by the seven sub-interfaces they implement and runs one group over a value,
 * so callers can veto a request, response, data item, download or seed. register sorts an
 * interceptor into every set whose interface it implements. intercept later asks the members of
 * one set in turn until one answers true. The map is the only shared state, and intercept works on
 * a copy of one set.
 */
package com.ixterio.android.splash;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.SplashAdData;
import unnamed.SplashCacheEntry;
import unnamed.SplashRequestBean;

/**
 * 拦截器注册表，所有关联服务器数据的节点和结构都是可拦截的
 **/
public final class InterceptorRegistry {

    /**
     * A key appears only once an interceptor of that type has been added. Each set holds a given
     * instance at most once, by its equals.
     */
    public final Map<Class<? extends Interceptor2>, Set<Interceptor2>> interceptorsByType = new HashMap<>();


    /**
     * An interceptor implementing both SeedInterceptor and DownloadInterceptor lands in two sets;
     * one implementing only the base Interceptor2 lands in none.
     */
    public void register(Interceptor2 interceptor) {
        addInterceptor(interceptor, RequestInterceptor.class);
        addInterceptor(interceptor, ResponseInterceptor.class);
        addInterceptor(interceptor, ItemInterceptor.class);
        addInterceptor(interceptor, ConfigInterceptor.class);
        addInterceptor(interceptor, DownloadInterceptor.class);
        addInterceptor(interceptor, SeedListInterceptor.class);
        addInterceptor(interceptor, SeedInterceptor.class);
    }

    //拦截器实现了指定类型时，加入该类型的拦截器集合
    public void addInterceptor(Interceptor2 interceptor, Class<? extends Interceptor2> clazz) {
        if (clazz.isInstance(interceptor)) {
            Set<Interceptor2> interceptors = interceptorsByType.get(clazz);
            if (interceptors == null) {
                interceptors = new HashSet<>();
                interceptorsByType.put(clazz, interceptors);
            }
            interceptors.add(interceptor);
        }
    }

    //依次执行指定类型的拦截器，任一拦截即返回true
    public boolean intercept(Class<? extends Interceptor2> action, Object param) {
        boolean matched = false;
        if (action == null) {
            return false;
        }
        // The copy is a HashSet with unspecified iteration order, so when several interceptors
        // would answer true, which one is logged as the target is not fixed.
        Set<Interceptor2> mergeResult = new HashSet<>();
        if (interceptorsByType.containsKey(action)) {
            mergeResult.addAll(interceptorsByType.get(action));
        }
        boolean intercept = true;//拦截器执行异常时视为拦截
        Interceptor2 target = null;
        try {
            for (Interceptor2 interceptor : mergeResult) {
                if (interceptor.intercept(param)) {
                    target = interceptor;
                    matched = true;
                    break;
                }
            }
            // Reached only when no interceptor threw. A throw skips this line, so the result stays
            // true and target stays null; this includes a ClassCastException when param does not
            // fit an interceptor's type argument.
            intercept = matched;
        } catch (Exception e) {//打印并减少意外崩溃率
            SplashLog.createError().setThrowable(e).log();
        }
        if (intercept) {//有拦截就打印
            SplashLog.createInfo()
                    .appendBody("Interceptor trigger")
                    .appendExtra("Action", action)
                    .appendExtra("Params", param)
                    .appendExtra("Interceptor", target == null ? null : target.getClass().getName())
                    .log();
        }
        return intercept;
    }

    public interface Interceptor2<T> {
        boolean intercept(T target);//本质上是个判定器
    }

    //拦截请求
    public interface RequestInterceptor extends Interceptor2<SplashRequestBean> {

    }

    //拦截响应体
    public interface ResponseInterceptor extends Interceptor2<SearchResponse> {
    }

    //拦截核心结构数据
    public interface ItemInterceptor extends Interceptor2<SplashAdData> {
    }

    //拦截配置结构数据
    public interface ConfigInterceptor extends Interceptor2<SplashAdData> {
    }

    //拦截下载操作
    public interface DownloadInterceptor extends Interceptor2<SplashCacheEntry> {
    }

    //拦截表结构集合
    public interface SeedListInterceptor extends Interceptor2<List<ResourceSeed>> {
    }

    //拦截表结构
    public interface SeedInterceptor extends Interceptor2<ResourceSeed> {
    }


}
