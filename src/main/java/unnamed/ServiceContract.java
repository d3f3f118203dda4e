/*
 * Adds no members and only gives the TextAppender contract this name.
 */
package unnamed;

public interface ServiceContract extends TextAppender {

}
