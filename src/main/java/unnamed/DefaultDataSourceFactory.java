/*
 * Factory whose data sources wrap a source made by an upstream factory, together with the
 * application context. The userAgent-only constructor passes a null listener. The listener
 * constructor builds a base factory from the user agent and the listener. The third constructor
 * stores the context and the base factory.
 */
package unnamed;

import android.content.Context;

public final class DefaultDataSourceFactory implements UpstreamDataSource.DataSourceFactory {

    public final Context appContext;
    public final UpstreamDataSource.DataSourceFactory upstreamFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this(context, userAgent, null);
    }

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener<? super UpstreamDataSource> listener) {
        this(context, listener, new com.google.android.exoplayer2.upstream.c(userAgent, listener));
    }

    public DefaultDataSourceFactory(Context context, TransferListener<? super UpstreamDataSource> listener,
                                    UpstreamDataSource.DataSourceFactory baseDataSourceFactory) {
        // Keeps the application context rather than the one passed in, so the factory does not
        // hold on to a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.upstreamFactory = baseDataSourceFactory;
    }

    @Override
    public com.google.android.exoplayer2.upstream.a_2 createDataSource() {
        return new com.google.android.exoplayer2.upstream.a_2(appContext, null, upstreamFactory.createDataSource());
    }
}
