package unnamed;

import java.util.List;

/**
 * One splash ad request (SplashRequestBuilder.build): the device and app fields copied from the
 * SDK's SplashConfig, the ad positions asked for and, when the config gives one, the location.
 * SplashRequester sends it as JSON (its field names are the keys), AES-encrypted.
 */
public class SplashRequestBean {

    public String sdkVersion;
    public String osProvider;
    public String osName;
    public String osVersionInfo;

    public String manufacturer;
    public String brand;
    public String model;
    public String deviceId;
    public String sessionId;

    public String density;
    public String imei;
    public String androidId;

    public String ipAddress;
    public String channel;
    public String networkType;
    public String deviceHash;
    public String macAddress;

    public String screenWidth;
    public String screenHeight;
    public String extraHeader;
    public String customUserAgent;

    public List<SearchPositionResult> positions;

    public String locationFirst;
    public String locationSecond;
}
