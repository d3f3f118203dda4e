/*
 * Marks a listener type that adds nothing to TextAppender.
 */
package unnamed;

public interface DownloadListener2 extends TextAppender {
}
