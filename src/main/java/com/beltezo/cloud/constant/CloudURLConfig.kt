/*
 * Maps each backend service to its base address in four deployment environments and picks one at
 * call time from the host environment that URLConfig reports. getUrl joins the chosen base with
 * the constant's path suffix. The url property gives Java callers the same result as url(). The
 * environment is read on every call, so switching it changes later results without rebuilding
 * anything.
 */
package com.beltezo.cloud.constant

import com.beltezo.common.url.URLConfig

/**
 * Arguments are positional: each constant lists production, UAT, TEST6 and TEST5 bases, then an
 * optional path. The path defaults to empty, so constants without one resolve to the bare base for
 * the chosen environment.
 */
enum class CloudURLConfig(
    val prodUrl: String,
    val uatUrl: String,
    val test6Url: String,
    val test5Url: String,
    val path: String = "") {

    SuiCloudHost(
        "https://yun.cloudhost.example",
        "https://yunuat.cloudhost.example",
        "https://yunts6.cloudtest.example",
        "https://yunts5.cloudtest.example"
    ),

    YunMkHost(
        "https://yunmk.cloudhost.example",
        "https://yunmkuat.cloudhost.example",
        "https://yunmkts6.cloudtest.example",
        "https://yunmkts5.cloudtest.example"
    ),

    SuiCloudResHost(
        "https://yunres.cloudsite.example",
        "https://yunuatres.cloudsite.example",
        "https://yunrests6.cloudtest.example",
        "https://yunrests5.cloudtest.example"
    ),

    OperationHost(
        "https://operation.cloudhost.example",
        "https://yunuat.cloudhost.example",
        "https://yunts6.cloudtest.example",
        "https://yunts5.cloudtest.example"
    ),

    /**
     * One of two constants with a path suffix. The suffix is appended to whichever base is chosen,
     * so in UAT the result is the UAT base followed by this page path.
     */
    ActivityCenterHost(
        "https://operation.cloudsite.example/ope",
        "https://yunuatres.cloudsite.example/public-vue",
        "https://yunrests6.cloudtest.example/public-vue",
        "https://yunrests5.cloudtest.example/public-vue",
        "/loan-wechat/act/sxy-activity-center/index.html"
    ),


    //图片商店公众号订阅地址
    MyPictureSubscriber(
        "https://yunres.cloudsite.example/public-vue/cab-image-store-sub/#/?source=store_operation",
        "https://yunuatres.cloudsite.example/public-vue/cab-image-store-sub/#/?source=store_operation",
        "https://yunrests6.cloudtest.example/public-vue/cab-image-store-sub/#/?source=store_operation",
        "https://yunrests5.cloudtest.example/public-vue/cab-image-store-sub/#/?source=store_operation"
    ),

    //专属顾问入口
    ConsultantServiceUrl(
        "https://m.cloudsite.example/ope/cab-consultant-center/index.html",
        "https://yunuatres.cloudsite.example/public-vue/cab-consultant-center/index.html#/",
        "https://yunrests6.cloudtest.example/public-vue/cab-consultant-center/index.html#/",
        "https://yunrests5.cloudtest.example/public-vue/cab-consultant-center/index.html#/"
    ),

    ServiceHealthHost(
        "https://health.cloudhost.example",
        "https://health.cloudhost.example",
        "https://yunhealthts5.cloudtest.example",
        "https://yunhealthts5.cloudtest.example"
    ),
    FileGateway(
        "https://file.cloudhost.example",
        " https://fileuat.cloudhost.example",
        "https://file.cloudtest.example",
        "https://file.cloudtest.example",
    ),
    PersonalDataCollectionURL(
        "https://operation.cloudsite.example",
        "https://yunuatres.cloudsite.example",
        "https://yunrests6.cloudtest.example",
        "https://yunuatres.cloudsite.example",
        "/ope/cab-common/protocol/index.html#/information"
    );

    /** getUrl() under the property form the callers also use. */
    @get:JvmName("url")
    val url: String
        get() = getUrl()

    /**
     * Plain concatenation adds no separator between base and path, so any path must begin with a
     * slash, as both suffixes here do.
     */
    fun getUrl(): String {
        val env = URLConfig.getHostEnv()
        // Any environment value other than the four listed falls back to the production base.
        return when (env) {
            URLConfig.URLHostEnv.PRODUCT -> prodUrl + path
            URLConfig.URLHostEnv.UAT -> uatUrl + path
            URLConfig.URLHostEnv.TEST6 -> test6Url + path
            URLConfig.URLHostEnv.TEST5 -> test5Url + path
            else -> prodUrl + path
        }
    }
}
