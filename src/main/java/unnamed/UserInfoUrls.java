/*
 * Supplies the user-info update endpoint by appending a fixed path to a base URL, read from
 * URLConfig when the single instance is created.
 */
package unnamed;

import com.beltezo.common.url.URLConfig;

/**
 * 提供用户信息相关接口的 Url
 */

public class UserInfoUrls {

    public String baseUrl = URLConfig.communityTransferUrl;
    public String baseUrlCopy = URLConfig.communityTransferUrl;

    /**
     * 更新用户信息的接口地址
     */
    public String getUpdateUserInfoUrl() {
        return baseUrl + "/m/api/update_user_info.php";
    }

    public static UserInfoUrls getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder is initialized on the first getInstance call.
     */
    public static class Holder {
        public static UserInfoUrls INSTANCE = new UserInfoUrls();
    }

}
