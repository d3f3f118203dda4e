package unnamed;

/**
 * An ad card (AdCardView, TransListAdCardView): it binds one ad's data and hands clicks and closes
 * to its listeners.
 */
public interface AdItemView {
    void bindData(Object data, int index);

    void setAdClickListener(AdClickListener listener);

    void setAdCloseListener(AdCloseListener listener);

    /** A card without a close control ignores this. */
    default void setClosable(Boolean closable) {
    }

    /** A card without a loading state ignores this. */
    default void onLoadChanged(Boolean loading) {
    }
}
