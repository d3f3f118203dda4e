package unnamed;

import java.io.IOException;

/**
 * applyChanges and checkConnection may throw any Exception. fetchResponse throws only IOException.
 */
public interface NetworkClient {
    boolean handleEvent(ItemInfo item, boolean removed);
    String getStatusMessage(boolean full);
    void reset();
    boolean applyChanges(boolean logResult) throws Exception;
    boolean checkConnection() throws Exception;
    String fetchResponse(boolean commit, String key) throws IOException;
}
