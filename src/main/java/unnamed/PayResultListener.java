package unnamed;

/**
 * The theme purchase screen (ThemePayWaySelectActivity) as ThemeListPresenter reports to it.
 */
public interface PayResultListener {

    /** The created payment order's parameters; empty when the order could not be created. */
    void getThemeOrder(String payParams);

    /** Whether the user now owns the theme (the paid order was found). */
    void onBuyResult(boolean isBuySuccess);
}
