package unnamed;

/**
 * A user row of t_user: its id (userPOID) and account name. Messages carry one as sender and
 * receiver.
 */
public class NamedRecord {

    private long id;
    private String name;

    public NamedRecord() {
    }

    public NamedRecord(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
