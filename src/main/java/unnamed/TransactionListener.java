/*
 * Adds nothing to TransFilterController; it only gives that contract another name.
 */
package unnamed;

public interface TransactionListener extends TransFilterController {
}
