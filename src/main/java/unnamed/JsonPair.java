/*
 * Groups two JSONObject references in public fields, with no behavior of its own.
 */
package unnamed;

import org.json.JSONObject;

public class JsonPair {
    public JSONObject first;
    public JSONObject second;

}
