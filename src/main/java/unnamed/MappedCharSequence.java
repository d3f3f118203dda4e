package unnamed;

import java.util.List;
import java.util.Map;

public class MappedCharSequence implements CharSequence {
    public Map<String, String> values;
    public String keyField;
    public String displayField;

    public MappedCharSequence(Map<String, String> values, String keyField, String displayField) {
        this.values = values;
        this.keyField = keyField;
        this.displayField = displayField;
    }

    public static MappedCharSequence[] wrap(List<Map<String, String>> mMap, String keyField, String displayField) {
        MappedCharSequence[] sequences = new MappedCharSequence[mMap.size()];
        int index = 0;
        for (Map<String, String> cur : mMap) {
            sequences[index] = new MappedCharSequence(cur, keyField, displayField);
            index++;
        }
        return sequences;
    }

    public int length() {
        return 0;
    }

    public char charAt(int i) {
        return '\u0000';
    }

    public CharSequence subSequence(int start, int end) {
        return null;
    }

    public String toString() {
        return (String) this.values.get(this.displayField);
    }

    public String getKeyValue() {
        return (String) this.values.get(this.keyField);
    }
}
