package unnamed;

/**
 * Device and system data that an ad request carries (AdRequestBuilder): the Android id, a
 * connection type code, a screen ratio bucket and the carrier code.
 */
public interface AdDeviceInfo {

    public String getAndroidId();

    public String getSize();

    public String getCarrier();

    public int getConnType();
}
