/*
 * Mutable key/value entry with an enabled flag and a timestamp; fields are public and the
 * accessors only read or write them.
 */
package unnamed;

public class KeyValueItem {
    /**
     * New items count as enabled until setEnabled(false) is called.
     */
    public boolean enabled = true;
    public String key;
    public long timestamp;
    public String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setValue(String str) {
        this.value = str;
    }
}
