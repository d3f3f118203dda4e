package unnamed;

/**
 * A data-import action read from a share link (ImportTaskFactory.create): the link's type and its
 * payload text.
 */
public abstract class ImportTask {
    protected final String type;
    protected final String payload;

    protected ImportTask(String type, String payload) {
        this.type = type;
        this.payload = payload;
    }
}
