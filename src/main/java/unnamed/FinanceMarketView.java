package unnamed;

/**
 * The finance market page as FinanceMarketPresenter drives it.
 */
public interface FinanceMarketView {

    void loadUrl(String url, boolean clearWebStack);

    void setEnable(boolean enable);

    void showLoading();

    boolean isInTab();
}
