/*
 * withName returns a QueryBuilder for chaining; between takes two timestamps and yields a
 * RangeQuery.
 */
package unnamed;

public interface QueryBuilder {
    QueryBuilder withName(String queryName);

    RangeQuery between(long firstTimestamp, long lastTimestamp);
}
