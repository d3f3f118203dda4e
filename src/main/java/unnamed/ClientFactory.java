/*
 * Builds a session handler, a data source and a remote source, all sharing one RequestFactory;
 * getInstance lazily creates a process-wide instance backed by RequestFactoryImpl.create().
 */
package unnamed;

public class ClientFactory implements ClientFactoryContract {

    public RequestFactory provider;

    public static ClientFactory instance;

    public ClientFactory(RequestFactory provider) {
        this.provider = provider;
    }

    public static ClientFactory getInstance() {
        if (instance == null) {
            RequestFactoryImpl provider = RequestFactoryImpl.create();
            instance = new ClientFactory(provider);
        }
        return instance;
    }

    @Override
    public LocaleConfigurable createSessionHandler() {
        // Unlike the other two builders, this one receives the factory itself rather than the
        // provider.
        return new DateFormatConfig(this);
    }

    public RequestBuilderApi createDataSource() {
        return new RequestBuilder(provider);
    }

    @Override
    public ZoneRuleBuilder createRemoteSource() {
        return new DurationBuilder(provider);
    }
}
