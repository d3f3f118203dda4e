package unnamed;

import java.util.List;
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
}
