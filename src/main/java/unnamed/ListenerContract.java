/*
 * Marker interface that adds no members to TextAppender, so implementing TextAppender's methods is
 * enough to satisfy it.
 */
package unnamed;

public interface ListenerContract extends TextAppender {
}
