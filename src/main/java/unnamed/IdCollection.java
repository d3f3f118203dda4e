/*
 * Declares a nil check and a list of integer ids for implementers.
 */
package unnamed;

import java.util.List;

public interface IdCollection {

    boolean isNil();

    List<Integer> getIds();
}
