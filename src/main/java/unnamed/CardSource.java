/*
 * Interface that supplies a capture handler and takes a barcode result as its listener.
 */
package unnamed;

public interface CardSource {
    CaptureHandler getCard();
    void setListener(BarcodeResult barcodeResult);
}
