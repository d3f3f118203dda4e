package com.beltezo.vendor.autofill;

import java.util.List;

import okhttp3.RequestBody;

import unnamed.bca;
import unnamed.bg6;
import unnamed.e64;
import unnamed.fp6;
import unnamed.qs3;
import unnamed.xb7;
import unnamed.yt0;

/**
 * Every call returns a bg6 wrapping AutofillBaseBean. All calls except pullSiteCode pass Device
 * through e64 and pass userKey and uuid through xb7.
 */
public interface WebAutofillerApi {
    /**
     * The reply payload here is Boolean, while pushJson, pushFile and pushLog carry String.
     */
    @fp6("api/config/v2/pushFormData")
    public bg6<AutofillBaseBean<Boolean>> pushFormData(
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @xb7("siteCode") String siteCode,
            @yt0 RequestBody body);

    @fp6("api/config/v2/pushJson")
    public bg6<AutofillBaseBean<String>> pushJson(
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @xb7("type") String type,
            @yt0 RequestBody body
    );

    @fp6("api/config/v2/pushFile")
    public bg6<AutofillBaseBean<String>> pushFile(
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @xb7("type") String type,
            @yt0 RequestBody body
    );


    @fp6("api/log/v1/receive")
    public bg6<AutofillBaseBean<String>> pushLog(
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @yt0 RequestBody body
    );


    /**
     * Takes the same parameters as pushFormData plus a leading host string through bca. The
     * annotation itself carries no path.
     */
    @fp6
    public bg6<AutofillBaseBean<Boolean>> pushNewFormData(
            @bca String host,
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @xb7("siteCode") String siteCode,
            @yt0 RequestBody body);

    /**
     * Matches pushFile with an added leading host string through bca. The annotation carries no
     * path.
     */
    @fp6
    public bg6<AutofillBaseBean<String>> pushNewFile(
            @bca String host,
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @xb7("type") String type,
            @yt0 RequestBody body
    );

    @qs3("api/config/v2/pullBankCodeAndUrl")
    public bg6<AutofillBaseBean<BankCode>> pullBankCode(
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid
    );

    @qs3("api/config/v2/pullSiteJson")
    public bg6<AutofillBaseBean<String>> getPullSiteJson(
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @xb7("siteCode") String siteCode
    );
    @qs3("api/config/v2/pullSiteJs")
    public bg6<AutofillBaseBean<String>> getPullSiteJs(
            @e64("Device") String device,
            @xb7("userKey") String userKey,
            @xb7("uuid") String uuid,
            @xb7("siteCode") String siteCode
    );


    /**
     * Takes no Device, userKey or uuid, unlike every other call here.
     */
    @qs3("api/config/v2/pullSiteCodeAndUrl")
    public bg6<AutofillBaseBean<List<SiteCode>>> pullSiteCode(
    );
}
