package unnamed;

import com.beltezo.data.kv.AppKv;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The ids of the current network session that base info reports (the device's address and the
 * network type), and the base info a book carries to the sync server.
 */
public class PacketHashGenerator {

    /** The first non-loopback IPv4 address of an interface that is up; "" when there is none. */
    public static String generateSessionId() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The Packet-Hash the sync requests carry: a random number made once per device and kept in
     * AppKv.devicePacketHash.
     */
    public static synchronized long generateHash() {
        long hash = AppKv.INSTANCE.getDevicePacketHash();
        while (hash == 0) {
            hash = new java.security.SecureRandom().nextLong() & Long.MAX_VALUE;
            AppKv.INSTANCE.setDevicePacketHash(hash);
        }
        return hash;
    }

    /**
     * The base info stored in a book before its sync: the device info the app reports
     * (RequestUtil.getDeviceInfoJson) with the version of the book database.
     */
    public static String generate(int dbVersion) {
        JSONObject info = new JSONObject();
        try {
            String device = RequestUtil.getDeviceInfoJson();
            if (!device.isEmpty()) {
                info = new JSONObject(device);
            }
            info.put("db_version", dbVersion);
        } catch (JSONException e) {
            LogHelper.logCaught("同步", "bookop", "PacketHashGenerator", e);
        }
        return info.toString();
    }

    /** NetworkUtils2's network type code: "4" WiFi, "1".."3" 2G..4G, "0" otherwise. */
    public static String generateSecondSessionId() {
        return NetworkUtils2.getNetworkType(BaseApplication.application);
    }
}
