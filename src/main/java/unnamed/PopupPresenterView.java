/*
 * A presenter view that accepts a callback for invest data results.
 */
package unnamed;

public interface PopupPresenterView extends PresenterView {
    void setCallback(InvestDataLoader.InvestDataResult investDataResult);
}
