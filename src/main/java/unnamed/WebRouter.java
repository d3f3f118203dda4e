package unnamed;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The web bridge's registry: the plugins that take a page's calls by namespace, the objects whose
 * methods pages may call, and each module's generated table of those methods.
 */
public final class WebRouter {

    private static final WebRouter INSTANCE = new WebRouter();

    private static final List<ProxyProvider> providerTables = new CopyOnWriteArrayList<>();

    private final List<WebPlugin> processors = new CopyOnWriteArrayList<>();

    private final List<Object> providers = new CopyOnWriteArrayList<>();

    /**
     * The objects registered for one page (an activity or a fragment); the page is held weakly.
     */
    private final Map<Object, List<Object>> pageProviders = new WeakHashMap<>();

    private WebRouter() {
    }

    public static WebRouter getInstance() {
        return INSTANCE;
    }

    /**
     * One generated table per module; each is asked for the proxy of a provider object.
     */
    public static void registerProviderTable(ProxyProvider table) {
        providerTables.add(table);
    }

    /**
     * Plugins are asked in the order they were added.
     */
    public WebRouter addProcessor(WebPlugin processor) {
        processors.add(processor);
        return this;
    }

    public WebRouter addProvider(Object provider) {
        providers.add(provider);
        return this;
    }

    /**
     * Makes the methods of provider callable from the pages of page (an activity or a fragment).
     */
    public synchronized void register(Object provider, Object page) {
        List<Object> list = pageProviders.get(page);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            pageProviders.put(page, list);
        }
        if (!list.contains(provider)) {
            list.add(provider);
        }
    }

    public void bind(Object provider, Object page) {
        register(provider, page);
    }

    public synchronized void unregister(Object provider, Object page) {
        List<Object> list = pageProviders.get(page);
        if (list != null) {
            list.remove(provider);
            if (list.isEmpty()) {
                pageProviders.remove(page);
            }
        }
    }

    public boolean routeInActivity(Activity activity, WebView webView, String url) {
        return route(activity, webView, url, activity, null);
    }

    public boolean routeInFragment(Fragment fragment, WebView webView, String url) {
        return route(fragment.getContext(), webView, url, fragment, fragment.getActivity());
    }

    public boolean handleUrl(Fragment fragment, WebView webView, String url) {
        return routeInFragment(fragment, webView, url);
    }

    public boolean handleAction(Fragment fragment, WebView webView, String action) {
        return routeInFragment(fragment, webView, action);
    }

    /**
     * The methods a page of the fragment may call through plugins of the given type.
     */
    public List<ApiGroupInfo> getGroupsByFragment(Fragment fragment, int type) {
        return groups(providersOf(fragment, fragment.getActivity()), type);
    }

    public List<ApiGroupInfo> getGroupsByActivity(Activity activity, int type) {
        return groups(providersOf(activity, null), type);
    }

    /**
     * The first plugin that takes the url turns it into a call; the page's own providers, then its
     * activity's, then the global ones are asked in turn, and the first that has the method runs it.
     */
    private boolean route(Context context, WebView webView, String url, Object page, Object hostPage) {
        if (context == null || url == null) {
            return false;
        }
        for (WebPlugin processor : processors) {
            if (!processor.canHandle(url)) {
                continue;
            }
            BridgeHandler handler = processor.createBridge(context, webView, url, page);
            if (handler == null) {
                continue;
            }
            for (Object provider : providersOf(page, hostPage)) {
                ScriptMethodProvider proxy = proxyOf(provider);
                if (proxy != null && proxy.providerJsMethod(handler, handler.method(), processor.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized List<Object> providersOf(Object page, Object hostPage) {
        List<Object> all = new ArrayList<>();
        if (pageProviders.get(page) != null) {
            all.addAll(pageProviders.get(page));
        }
        if (hostPage != null && pageProviders.get(hostPage) != null) {
            all.addAll(pageProviders.get(hostPage));
        }
        all.addAll(providers);
        return all;
    }

    private static ScriptMethodProvider proxyOf(Object provider) {
        for (ProxyProvider table : providerTables) {
            ScriptMethodProvider proxy = table.getProxy(provider);
            if (proxy != null) {
                return proxy;
            }
        }
        return null;
    }

    private static List<ApiGroupInfo> groups(List<Object> providers, int type) {
        List<ApiGroupInfo> groups = new ArrayList<>();
        for (Object provider : providers) {
            ScriptMethodProvider proxy = proxyOf(provider);
            if (proxy == null) {
                continue;
            }
            for (ApiGroupInfo info : proxy.getMethods()) {
                if (info.version == type) {
                    groups.add(info);
                }
            }
        }
        return groups;
    }
}
