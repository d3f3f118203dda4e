/*
 * Joins DataSource of T and Subscription into one type with no added members.
 */
package unnamed;

public interface TypedDataSource<T> extends DataSource<T>, Subscription {
}
