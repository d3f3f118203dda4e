package com.beltezo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltezo.application.JobStart;
import com.beltezo.vendor.http.Networker;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;

/**
 * Rule the server calls rest on: every service interface of com.beltezo.api is one Retrofit accepts with the app's
 * own converters and call adapters (each method's HTTP verb, each parameter's role). A parameter annotated with a
 * look-alike that Retrofit doesn't know (a header, a part, a DELETE with a body) makes every call of that service
 * fail before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceInterfacesTest {
    @Test
    public void everyServiceIsAcceptedByRetrofit() throws Exception {
        JobStart.withRouter();
        BizShopApi.Companion.create(); // starts the app's Networker, as the first server call does
        Retrofit retrofit = Networker.Companion.getNetworker().getRetrofitBuilder().baseUrl("https://app.example/").build();
        Method load = Retrofit.class.getDeclaredMethod("loadServiceMethod", Method.class); // what a call does first
        load.setAccessible(true);
        List<String> refused = new ArrayList<>();
        int services = 0;
        for (String pkg : new String[] {"com.beltezo.api"}) {
            Set<String> names = new TreeSet<>(); // the package's classes from every class folder (main, test, R)
            for (URL folder : Collections.list(getClass().getClassLoader().getResources(pkg.replace('.', '/')))) {
                if (folder.getProtocol().equals("file")) names.addAll(Arrays.asList(new File(folder.toURI()).list()));
            }
            for (String name : names) {
                if (!name.endsWith(".class") || name.contains("$")) continue;
                Class<?> type = Class.forName(pkg + "." + name.replace(".class", ""), false, getClass().getClassLoader());
                if (!type.isInterface() || !usesRetrofit(type)) continue;
                services++;
                for (Method m : type.getDeclaredMethods()) {
                    // left out: methods declared without a result
                    if (m.isDefault() || Modifier.isStatic(m.getModifiers()) || m.getReturnType() == void.class) continue;
                    try {
                        load.invoke(retrofit, m);
                    } catch (InvocationTargetException e) {
                        refused.add(type.getSimpleName() + "." + m.getName() + ": " + e.getCause().getMessage().split("\n")[0]);
                    }
                }
            }
        }
        assertTrue(services > 10);
        assertEquals(new ArrayList<String>(), refused);
    }

    private static boolean usesRetrofit(Class<?> type) {
        for (Method m : type.getDeclaredMethods())
            for (Annotation a : m.getAnnotations())
                if (a.annotationType().getName().startsWith("retrofit2.http.")) return true;
        return false;
    }
}
