/*
 * Wraps JSON text records into an object holding a "records" array, each element of which has one
 * "value" object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsPayload {

  public List<String> records;

  public RecordsPayload(List<String> records) {
    this.records = records;
  }

  public RecordsPayload(String record) {
    // A null record leaves records null, which toJson turns into an empty array.
    if (record != null) {
      records = new ArrayList<>();
      records.add(record);
    }
  }

  /**
   * 将记录转换为一个json对象
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      JSONArray array = new JSONArray();
      if (records != null && !records.isEmpty()) {
        for (String record : records) {
          JSONObject item = new JSONObject();
          // A record that is not valid JSON throws, and the catch returns the object before the
          // records key is added.
          item.put("value", new JSONObject(record));
          array.put(item);
        }
      }
      json.put("records", array);
      return json;
    } catch (JSONException e) {
      return json;
    }
  }
}
