/*
 * Declares one callback that fills a caller-supplied map of Integer keys to interceptor classes.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.Map;

/**
 * 拦截器分组
 */
public interface InterceptorGroup {
    void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors);
}
