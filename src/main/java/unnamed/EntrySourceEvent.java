package unnamed;

/** Where the app was entered from (the "entryAppSource" extra of the home intent). */
public class EntrySourceEvent {
    /** No source given: the launcher icon. */
    public static final int DEFAULT_SOURCE = 0;

    private final int source;

    public EntrySourceEvent(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
