package unnamed;

/**
 * Answer of the forum's reply input: the text and picture ids the user submitted, or a cancel.
 */
public interface BbsCallback {
    void onSubmit(String content, String picIds);

    void onCancel();
}
