package com.beltezo.vendor.router;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

/**
 * Rule every route rests on: the router finds a group's paths only through a root table (ARouter$$Root$$...)
 * naming it, so each route group the app builds must be named by a built root table. (Found: user, forum and
 * BbsModule were built with no root: /user/login, /user/bind_phone and the forum routes reached nothing.)
 */
public class RouteTablesTest {
    @Test
    public void everyBuiltRouteGroupIsRegisteredByARoot() throws Exception {
        String tables = "com/alibaba/android/arouter/routes";
        Set<String> groups = new TreeSet<>();
        Map<String, Class<? extends IRouteGroup>> registered = new HashMap<>();
        for (URL url : Collections.list(getClass().getClassLoader().getResources(tables))) {
            String[] names = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null;
            for (String name : names == null ? new String[0] : names) {
                String type = tables.replace('/', '.') + "." + name.replace(".class", "");
                if (name.matches("ARouter\\$\\$Group\\$\\$\\w+\\.class")) {
                    groups.add(type);
                } else if (name.matches("ARouter\\$\\$Root\\$\\$\\w+\\.class")) {
                    ((IRouteRoot) Class.forName(type).getDeclaredConstructor().newInstance()).loadInto(registered);
                }
            }
        }
        for (Class<?> group : registered.values()) {
            groups.remove(group.getName());
        }
        groups.remove(tables.replace('/', '.') + ".ARouter$$Group$$arouter"); // the router's own: its jar holds the root
        assertEquals(Collections.emptySet(), groups);
    }
}
