/*
 * Builds the form parameters for a mail-connect request. Five fixed entries always come first. An
 * encrypted credential block and an optional verification pair follow when credentials exist, and
 * the session id comes last if set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱登录参数
 */
public class LogonParamBuilder {
    public AdCheckInfo logonInfo;/// 登录,非必备
    public String sessionId;/// 会话id,非必备


    public List<HttpClientHelper.NameValuePair> buildRequestParams() {
        List<HttpClientHelper.NameValuePair> params = new ArrayList<>();
        // 命令
        params.add(new HttpClientHelper.NameValuePair("cmd", "conectMail"));
        // 移动端类型
        params.add(new HttpClientHelper.NameValuePair("mobile", "andriod-mymoney"));
        // 产品版本
        params.add(new HttpClientHelper.NameValuePair("productVer", CommonUtil.getVersionName()));
        // 协议版本
        params.add(new HttpClientHelper.NameValuePair("ver", "2.0"));
        // 设备唯一标识
        params.add(new HttpClientHelper.NameValuePair("udid", CommonUtil.getUuid()));
        // Without logonInfo or its credentials, the request carries only the fixed entries and
        // possibly the session id.
        if (this.logonInfo != null && this.logonInfo.hasCredentials()) {
            // Each value is encrypted on its own and joined as email=..&pw=.., with &pw2=.. only
            // when extraInfo is non-null. The joined string is then encrypted again into the
            // single logon parameter.
            StringBuffer localStringBuilder = new StringBuffer();
            localStringBuilder.append("email=");
            localStringBuilder.append(CipherUtils.encryptDefault(this.logonInfo.accountId));
            localStringBuilder.append("&");
            localStringBuilder.append("pw=");
            localStringBuilder.append(CipherUtils.encryptDefault(this.logonInfo.accountSecret));
            if (this.logonInfo.extraInfo != null) {
                localStringBuilder.append("&");
                localStringBuilder.append("pw2=");
                localStringBuilder.append(CipherUtils.encryptDefault(this.logonInfo.extraInfo));
            }
            params.add(new HttpClientHelper.NameValuePair("logon", CipherUtils.encryptDefault(localStringBuilder.toString())));


            // The verification pair is sent only alongside credentials, and only when the logon
            // info is not incomplete.
            if (!this.logonInfo.isIncomplete()) {
                params.add(new HttpClientHelper.NameValuePair("verifyType", this.logonInfo.phone));
                params.add(new HttpClientHelper.NameValuePair("verify", this.logonInfo.code));
            }
        }
        if (this.sessionId != null) {
            params.add(new HttpClientHelper.NameValuePair("sessionId", this.sessionId));
        }
        return params;
    }
}
