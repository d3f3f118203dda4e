/*
 * Contract for a store of cookie values keyed by type: adding, setting, lookup, existence checks,
 * listing and clearing.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface CookieStore {

    void add(String type, String value);

    KeyValueItem get(String type);

    @NonNull
    List<KeyValueItem> getAllCookies();

    void clear();

    String getValue(String type);

    boolean hasCookie(String type);

    void set(String type, String value);

}
