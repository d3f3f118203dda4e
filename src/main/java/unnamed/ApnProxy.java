package unnamed;

public class ApnProxy {

    // 默认代理
    public static final ApnProxy DEFAULT_PROXY = new ApnProxy("10.0.0.172", 80);

    public String host;

    public int port;

    public ApnProxy(String host, int port) {
        super();
        this.host = host;
        this.port = port;
    }

    /**
     * Shared by all callers. updateProxy points it at the single DEFAULT_PROXY instance, so
     * changing its host or port changes the default too.
     */
    public static ApnProxy proxy = null;

    /**
     * This method will check whether apn is cmwap, if so then init proxy with
     * default value (i.e. 10.0.0.172 port:80), otherwise clear it.
     */
    public static final void updateProxy(String apn) {

        if (isCmwap(apn)) {
            proxy = DEFAULT_PROXY;
        } else {
            proxy = null;
        }

    }

    /**
     * Case-insensitive substring match, so "cmwap" and "xCMWAPy" both match. null returns false.
     */
    public static final boolean isCmwap(String apn) {

        if (apn == null) {
            return false;
        }

        apn = apn.toUpperCase();
        return apn.contains("CMWAP");
    }
}
