/*
 * Lets an androidx Location consumer be used where a java.util.function.Consumer is expected, by
 * forwarding each accepted Location unchanged.
 */
package unnamed;

import android.location.Location;

import java.util.function.Consumer;

public final class LocationConsumerAdapter implements Consumer<Location> {

    public final androidx.core.util.Consumer<Location> consumer;

    public LocationConsumerAdapter(androidx.core.util.Consumer<Location> consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Location location) {
        this.consumer.accept(location);
    }
}
