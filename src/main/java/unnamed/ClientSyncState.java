package unnamed;

import java.util.Map;

/**
 * What the client holds unsynced for one book, as the sync check reports it and the server check
 * sends along: status 0 nothing to sync, 1 changes to sync (tables: changed rows per table),
 * 3 sync no longer possible.
 */
public class ClientSyncState {
    public int status;
    public Map<String, Integer> tables;
}
