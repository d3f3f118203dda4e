package unnamed;

import java.util.Map;

/**
 * Always reports success, with the given code and null extras.
 */
public class SimpleResult extends BaseItem2 {
    public final int code;

    public SimpleResult(int code) {
        this.code = code;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public Map<String, Object> getExtras() {
        return null;
    }
}
