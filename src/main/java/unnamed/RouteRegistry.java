/*
 * Static registry of route tables: group classes by name, two String-keyed maps of gw7 values,
 * provider instances by class, interceptor classes by priority and the interceptor instances.
 * clearAll empties all six collections together. Since everything is static, the tables are shared
 * across the process.
 */
package unnamed;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteRegistry {
  public static Map<String, Class<? extends RouteGroup>> groupIndex = new HashMap<>();

  public static Map<String, gw7> routeMetas = new HashMap<>();
  public static Map<Class, Provider> providerInstances = new HashMap<>();
  public static Map<String, gw7> pathRouteMetas = new HashMap<>();
  /**
   * UniqueKeyTreeMap keeps priorities sorted and rejects a second interceptor with the same
   * priority, formatting that priority into this message.
   */
  public static Map<Integer, Class<? extends IInterceptor>> interceptorIndex = new UniqueKeyTreeMap<>("More than one interceptors use same priority [%s]");
  public static List<IInterceptor> interceptors = new ArrayList<>();

  public static void clearAll() {
    routeMetas.clear();
    groupIndex.clear();
    providerInstances.clear();
    pathRouteMetas.clear();
    interceptors.clear();
    interceptorIndex.clear();
  }
}
