/*
 * Fetches, verifies, stores and unpacks offline app bundles for one appId each. loadApp works on
 * an IO thread. It unzips a zip left by an earlier download, or starts a background prefetch if
 * there is none. If app.json is still missing, it downloads and unzips the bundle on the spot. It
 * then parses app.json and delivers the result on the main thread. downloadBundle asks the server
 * for patch info and skips the download when the stored patch uid matches and app.json exists.
 * Otherwise it streams the zip, checks its hash and records the patch in a per-app properties
 * file. The @Synchronized method and the synchronized block share the H5AppManager lock, so
 * downloads never overlap.
 */
package com.ixterio.android.suihybrid.apppackage

import android.content.Context
import android.os.Build
import android.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixterio.android.suihybrid.SuiHybridSdk
import java.io.File
import java.io.FileOutputStream
import java.util.Properties
import kotlin.concurrent.thread
import org.json.JSONObject
import unnamed.AppPathHelper
import unnamed.DigestUtil as CryptoUtils
import unnamed.FileUtils2
import unnamed.H5LogUtil
import unnamed.HttpRequestHelper
import com.ixterio.android.extensions.io.ZipUtils
import java.io.IOException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter

object H5AppManager {
    /**
     * Gson mapping of the server's "patch" object; the same JSON is written back to the properties
     * file as "current" and "download".
     */
    class PatchInfo {
        @SerializedName("publishType")
        var publishType = 0
        @SerializedName("patchSize")
        var patchSize = 0
        @SerializedName("appUid")
        var appUid = ""
        @SerializedName("patchVersion")
        var patchVersion = ""
        @SerializedName("uid")
        var uid = ""
        @SerializedName("hash")
        var hash = ""
        @SerializedName("versionName")
        var versionName = ""
        @SerializedName("description")
        var description = ""
        @SerializedName("createdTime")
        var createdTime = ""
        @SerializedName("downloadUrl")
        var downloadUrl = ""
    }

    /**
     * @param onError 错误信息
     */
    fun loadApp(context: Context,
                appId: String,
                appSecret: String,
                onSuccess: (h5AppConfig: H5AppConfig) -> Unit,
                onError: ((errMsg: String) -> Unit)?) {
        val applicationContext = context.applicationContext
        val targetAppDir = AppPathHelper.getAppDir(applicationContext, appId)
        val appDownloadDir = AppPathHelper.getDownloadDir(applicationContext, appId)
        var appZip = File(appDownloadDir, "$appId.zip")
        Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
            if (appZip.exists()) {
                //如果已经下载
                unzipAppBundle(applicationContext, appId, appZip)
                // This branch unpacks a zip that an earlier prefetch or download left in the
                // download directory.
                emitter.onNext(false)
            } else {
                //未下载资源包
                prefetch(applicationContext, appId, appSecret)
                // prefetch only starts a thread and returns, so the map step below may still find
                // no app.json.
                emitter.onNext(true)
            }
            emitter.onComplete()
        }.map<H5AppConfig> {
            //加载资源包
            val appJsonFile = File(targetAppDir, "app.json")
            //资源包配置文件不存在
            if (!appJsonFile.exists()) {
                // This is the same lock that downloadBundle holds, so the block waits while a
                // prefetch download is running.
                synchronized(H5AppManager) {
                    //下载离线资源包
                    val downloadBundle = downloadBundle(applicationContext, appId, appSecret)!!
                    appZip = downloadBundle
                    //解压
                    unzipAppBundle(applicationContext, appId, downloadBundle)
                }
            }
            //加载资源包配置文件
            H5AppConfig.parse(appId, appJsonFile.readText())
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ //成功
                    onSuccess.invoke(it)
                }, { //失败
                    // Every exception from either step ends here with this one fixed message; the
                    // cause is not passed on.
                    onError?.invoke("离线资源包不存在")
                })
    }

    fun unzipAppBundle(context: Context, appId: String, appZip: File): Boolean {
        // The app directory is prepared before unzipping into it.
        AppPathHelper.prepareAppDir(context, appId)
        val targetAppDirFile = AppPathHelper.getAppDir(context, appId)
        val success = try {
            ZipUtils.unzip(appZip.absolutePath, targetAppDirFile.absolutePath)
            true
        } catch (e: IOException) {
            // Only IOException is caught; any other exception propagates without deleting the zip.
            false
        }
        // The zip is deleted whether or not unzipping worked, so a failed unzip is not retried
        // from the same file.
        appZip.delete()
        if (success) {
            H5LogUtil.logWithTag("H5AppManager", "最新资源包解压成功")
        } else {
            H5LogUtil.logAlways("H5AppManager", "最新资源包解压失败。appId: $appId")
        }
        return success
    }

    /**
     * 校验文件Hash
     *
     * @param validHash 预期的hash值
     * @param file      需要校验的文件
     * @return boolean
     */
    fun verifyHash(appId: String, appSecret: String, validHash: String, file: File): Boolean {
        // The expected hash is md5 of "appId_appSecret_fileMd5", compared ignoring case; for appId
        // "a", secret "s" and file md5 "f" it is md5("a_s_f").
        val md5: String = CryptoUtils.md5(appId + "_" + appSecret + "_" + FileUtils2.md5(file))
        return validHash.equals(md5, true)
    }

    @Synchronized
    fun downloadBundle(context: Context, appId: String, appSecret: String): File? {
        val patchInfo = requestPatchInfo(appId, appSecret)
        var config: PatchInfo? = null
        if (patchInfo == null || appId != patchInfo.appUid) {
            return null
        }
        if (patchInfo.downloadUrl.isEmpty()) {
            return null
        }
        val configFile = AppPathHelper.getConfigFile(context, appId)
        // File.inputStream throws if the config file does not exist, and that exception propagates
        // to the caller.
        val properties = loadProperties(configFile)
        val currentConfig = properties.getProperty("current")
        // "current" holds the JSON of the last verified patch; a matching uid skips the download
        // only while the unpacked app.json is also present.
        if (currentConfig != null && currentConfig.isNotEmpty()) {
            //比较本地配置与线上配置
            config = Gson().fromJson(currentConfig, PatchInfo::class.java)
            if (patchInfo.uid == config.uid && File(AppPathHelper.getAppDir(context, appId), "app.json").exists()) {
                //线上配置和本地一致，不需要下载
                return null
            }
        }
        //获取下载资源的请求信息
        val response = HttpRequestHelper.executeSync(patchInfo.downloadUrl, null, null)
        if (!response.isSuccessful) {
            val map = ArrayMap<String, String?>()
            map["appId"] = appId
            map["response"] = response.toString()
            H5LogUtil.logAlways("H5AppManager", "下载离线包请求失败：$map")
            response.close()
            return null
        }
        val body = response.body?.byteStream() ?: return null

        //执行下载
        val downloadTarget = File(AppPathHelper.getDownloadDir(context, appId), "$appId.zip")
        // The zip is written in full to the download path, replacing any earlier file there.
        body.use { fileInputStream ->
            FileOutputStream(downloadTarget).use { fileOutputStream ->
                fileInputStream.copyTo(fileOutputStream)
            }
        }
        //hash校验
        val configJson = Gson().toJson(patchInfo)
        if (!verifyHash(appId, appSecret, patchInfo.hash, downloadTarget)) {
            // The file is deleted so that the exists check in loadApp and prefetch never picks up
            // a bundle that failed verification.
            FileUtils2.deleteRecursively(downloadTarget.absolutePath)
            val map = ArrayMap<String, String?>()
            map["appId"] = appId
            map["downloadBundleInfo"] = configJson
            H5LogUtil.logAlways("H5AppManager", "下载离线包哈希校验失败：$map")
            return null
        }
        //校验成功，保存配置
        H5LogUtil.logDebug("H5AppManager", "hash校验成功，保存配置：$configJson")
        // Both keys get the same JSON. store rewrites the whole file, and clear then empties only
        // the in-memory copy.
        properties.let {
            it["current"] = configJson
            it["download"] = configJson
            val fos = FileOutputStream(configFile)
            it.store(fos, null)
            fos.close()
            it.clear()
        }
        return downloadTarget
    }

    fun loadProperties(configFile: File): Properties {
        val properties = Properties()
        configFile.inputStream().use { input ->
            properties.load(input)
        }
        return properties
    }

    fun requestPatchInfo(appId: String, appSecret: String): PatchInfo? {
        // The token is md5 of "appId_appSecret" and is posted in lowercase below.
        val token: String = CryptoUtils.md5(appId + "_" + appSecret).uppercase()
        val postInfo = JSONObject()
        postInfo.put("appUid", appId)
        postInfo.put("token", token.lowercase())
        postInfo.put("platform", "Android")
        postInfo.put("mode", Build.MODEL)
        postInfo.put("osVersion", Build.VERSION.RELEASE)
        // These reads need SuiHybridSdk.init to have run, or the lateinit config throws.
        postInfo.put("versionName", SuiHybridSdk.config.versionName)
        postInfo.put("deviceId", SuiHybridSdk.config.deviceId)
        postInfo.put("channel", SuiHybridSdk.config.channel)
        postInfo.put("debugMode", SuiHybridSdk.config.isDebug)
        val response = HttpRequestHelper.executeSyncWithHeaders(
            SuiHybridSdk.config.serverUrl, null,
            HttpRequestHelper.jsonToMap(postInfo)
        )
        if (response.isSuccessful) {
            // The reply must be JSON with a "patch" field. getString throws JSONException when it
            // is missing, and that propagates to the caller.
            val configStr = JSONObject(response.body!!.string()).getString("patch")
            H5LogUtil.logDebug("H5AppManager", "请求下发的离线包配置信息：$configStr")
            return Gson().fromJson(configStr, PatchInfo::class.java)
        }
        val errorInfo = ArrayMap<String, String?>()
        errorInfo["appId"] = appId
        errorInfo["response"] = response.toString()
        H5LogUtil.logAlways("H5AppManager", "下发离线包配置信息请求失败：$errorInfo")
        response.close()
        return null
    }

    fun prefetch(context: Context, appId: String, appSecret: String) {
        H5LogUtil.logDebug("H5AppManager", "预下载离线包")
        val appContext = context.applicationContext
        // The download runs on a new thread, so prefetch returns at once. The zip it leaves is
        // unzipped by loadApp's first branch next time.
        thread {
            if (File(AppPathHelper.getDownloadDir(appContext, appId), "$appId.zip").exists()) {
                return@thread
            }
            try {
                downloadBundle(appContext, appId, appSecret)
            } catch (e: Exception) {
                // Failures are only logged, so loadApp is never told about a failed prefetch.
                H5LogUtil.logError("H5AppManager", "prefetch fail!", e)
            }
        }
    }
}
