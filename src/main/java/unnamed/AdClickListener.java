package unnamed;

/** Told of a click on an ad card; true means the listener handled it and the card does nothing more. */
public interface AdClickListener {
    boolean onAdClick(AdItemView view, Object data);
}
