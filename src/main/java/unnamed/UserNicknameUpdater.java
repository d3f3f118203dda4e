/*
 * Sends a nickname change to the user API and reports whether the server accepted it.
 */
package unnamed;


import com.beltezo.http.ApiCall;

import com.beltezo.common.url.URLConfig;
import com.beltezo.vendor.http.Networker;

public class UserNicknameUpdater {

    public static boolean updateNickname(String userName, String nickname) {
        boolean isUpdateSuccess = false;
        UserApi userApi = Networker.createService(URLConfig.userApiUrl + "/",
                UserApi.class);
        ParamMap paramMap = ParamMap.createWithCapacity(1);
        paramMap.putString("nickname", nickname);
        ApiCall<AccountAvatarInfo> call = userApi.changeNickName(paramMap);
        try {
            AccountAvatarInfo baseResponse = call.executeOrThrow();
            // The response's success field is parsed as a boolean, so only "true", in any letter
            // case, counts as success.
            isUpdateSuccess = Boolean.parseBoolean(baseResponse.getSuccess());
            if (!isUpdateSuccess) {
                ToastUtils.show(baseResponse.getMessage());
            }
        } catch (Exception e) {
            ToastUtils.show("修改失败");
        }
        // On success, listeners are told through an event that the nickname changed.
        if (isUpdateSuccess) {
            EventBus.post("", "changeNickName");
        }
        // The needs-upload flag for userName is stored as the opposite of the outcome, so it stays
        // set after any failure, including an exception.
        AccountInfoPrefs.setNeedUploadNickName(userName, !isUpdateSuccess);
        return isUpdateSuccess;
    }
}
