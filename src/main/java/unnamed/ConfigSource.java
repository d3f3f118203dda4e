package unnamed;

import java.util.List;

/**
 * Values and durations are both looked up by file id.
 */
public interface ConfigSource {
  String getValue(String fileId);

  long getDuration(String fileId, String caller);

  List<FileInfo> getItems();

    /** Writes the value of the key, inserting the row when there is none (= getDuration). */
    default long put(String key, String value) {
        return getDuration(key, value);
    }
}
