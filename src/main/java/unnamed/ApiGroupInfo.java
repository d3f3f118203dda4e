/*
 * Immutable holder tying a name and integer version to an ApiGroup; its three final fields are set
 * only through the constructor.
 */
package unnamed;

import com.beltezo.jsbridge.annotation.ApiGroup;

public final class ApiGroupInfo {
    public final String name;
    public final int version;
    public final ApiGroup group;

    public ApiGroupInfo(String name, int version, ApiGroup group) {
        this.name = name;
        this.version = version;
        this.group = group;
    }
}
