package unnamed;

/**
 * Holds the token of an activity (a message object carries it).
 */
public class ActivityTokenHolder {
    public Object token;

    public Object getToken() {
        return token;
    }
}
