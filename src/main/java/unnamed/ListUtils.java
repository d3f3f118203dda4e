package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Tool class for lists
 *
 */
public class ListUtils {

    /**
     * convert array to list of same element type
     */
    public static <T> List<T> asList(final T[] array){
        // Returns a fixed-size view backed by the array: writes show through both ways, and add or
        // remove throw.
        return Arrays.asList(array);
    }
}
