package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hosts whose pages may use the JS SDK's authorised calls, as the common config lists them
 * ("jssdk_auth_white_list").
 */
public class JsSdkAuthWhiteList {
    private static volatile List<String> hosts = Collections.emptyList();

    public static void setHosts(List<String> newHosts) {
        hosts = newHosts == null ? Collections.<String>emptyList() : Collections.unmodifiableList(new ArrayList<>(newHosts));
    }

    public static List<String> getHosts() {
        return hosts;
    }

    public static boolean contains(String host) {
        return host != null && hosts.contains(host);
    }
}
