/*
 * A CountProvider that always reports a count of 2.
 */
package unnamed;

public class TypeTwoProvider implements CountProvider {

    @Override
    public int getCount() {
        return 2;
    }
}
