package unnamed;

/** Told of a close on an ad card; true means the listener handled it and the card does nothing more. */
public interface AdCloseListener {
    boolean onAdClose(AdItemView view, Object data);
}
