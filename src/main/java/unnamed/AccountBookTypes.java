package unnamed;

/**
 * The book types the sync server sends that this client keeps: the user's main book ("master"),
 * his other books ("slave") and books shared with him ("share").
 */
public class AccountBookTypes {
    public static final String[] SUPPORTED_TYPES = {"master", "slave", "share"};
}
