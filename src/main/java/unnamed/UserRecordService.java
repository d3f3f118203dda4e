package unnamed;

/**
 * 创建请求
 */
public interface UserRecordService {

    NamedRecord wrapRequest(NamedRecord request);

    /**
     * Builds a new request for the given URL.
     */
    NamedRecord createRequest(String url);

    /** The user record of an account name (what createRequest resolves). */
    default NamedRecord findByAccountName(String accountName) {
        return createRequest(accountName);
    }
}
