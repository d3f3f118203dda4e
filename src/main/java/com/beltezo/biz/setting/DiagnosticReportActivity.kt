/*
 * Builds a plain-text diagnostic report about the device, the app, the signed-in user, the network
 * and the account books, then copies it to the clipboard from a small Compose screen. The screen's
 * button sets a collecting flag and launches the dialog routine in a coroutine, and the loading
 * button stays visible until that flag is cleared. performDiagnosticCollection times
 * collectDiagnosticReport, renders the result with buildReportText and copies the text.
 * collectDiagnosticReport runs each DiagnosticModule in list order on the IO dispatcher. The
 * network module makes blocking DNS, TCP and HTTP calls one after another, so a full run can take
 * many seconds.
 */
package com.beltezo.biz.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.R
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.manager.AccountBookManager
import unnamed.AccountBookManager as ApplicationPathManager
import unnamed.AccountManager
import com.beltezo.cloud.manager.StoreManager
import unnamed.GuestAccountStore
import unnamed.AppPreferences
import com.beltezo.exception.AccountBookException
import com.beltezo.model.AccountBookVo
import com.beltezo.utils.ChannelUtil
import com.beltezo.utils.MyMoneyCommonUtil
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.BodyText
import com.pritaro.ui.controls.SuiLoadingButton as LoadingButtonV2
import com.pritaro.ui.controls.SuiPrimaryButton as PrimaryButtonV2
import com.pritaro.ui.controls.SuiCommonTopBar
import com.ixterio.android.extensions.framework.DeviceUtils
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the screen and all collection logic; the modules are inner classes so they can use the
 * activity's private helpers such as keyValueEntry and the network routines.
 */
class DiagnosticReportActivity : BaseActivity() {
    /**
     * Every report line is one of these two shapes: a KeyValue renders as "key = value" and a
     * Block renders as a "title:" header followed by its lines indented, with empty strings kept
     * as blank separator lines.
     */
    sealed class DiagnosticEntry {
        data class KeyValue(val key: String, val value: String) : DiagnosticEntry()
        data class Block(val title: String, val lines: List<String>) : DiagnosticEntry()
    }

    /**
     * A resolved host paired with the first address DNS returned for it; only hosts with a
     * non-blank first address become targets.
     */
    data class PingTarget(
        val host: String,
        val ip: String
    )

    /**
     * Result of resolving one host: addresses is empty and error holds the exception text when the
     * lookup threw, and durationMs is measured in both cases.
     */
    data class DnsResult(
        val host: String,
        val addresses: List<String>,
        val durationMs: Long,
        val error: String?
    )

    /**
     * Per-target ping output whose samples are already formatted strings, either "<n>ms" or "err",
     * one per attempt.
     */
    data class PingSeries(val host: String, val ip: String, val samples: List<String>)

    /**
     * statusCode stays -1 whenever no response code was read; errorMessage is set only when
     * building or opening the connection threw.
     */
    data class HttpResult(
        val url: String,
        val statusCode: Int,
        val durationMs: Long,
        val errorMessage: String?
    )

    /**
     * Lists are joined with ", " when rendered, and an empty list renders as "-".
     */
    data class NetworkSnapshot(
        val networkState: String,
        val dns: List<String>,
        val localIpAddresses: List<String>,
        val externalIpAddresses: List<String>
    )

    /**
     * A module turns the current device and app state into one titled group, and any throw from
     * collect becomes an Error group that keeps the module's title.
     */
    interface DiagnosticModule {
        val title: String

        @Throws(AccountBookException::class)
        suspend fun collect(context: Context): DiagnosticGroup
    }

    /**
     * The order of this list is the order of groups in the report, and lazy creation defers
     * building the inner modules until the first collection.
     */
    private val modules: List<DiagnosticModule> by lazy {
        listOf(
            SystemInfoModule(),
            AppInfoModule(),
            UserInfoModule(),
            NetworkInfoModule(),
            AccountBookInfoModule()
        )
    }

    /**
     * One bracketed section of the report, such as "[System Info]", holding entries in insertion
     * order.
     */
    data class DiagnosticGroup(
        val title: String,
        val entries: List<DiagnosticEntry>
    )

    data class DiagnosticReport(
        val groups: List<DiagnosticGroup>
    )

    companion object {
        /**
         * Each entry is resolved in order by runDnsLookups, and every host that resolves then gets
         * six TCP connects, so this list drives most of the collection time.
         */
        private val dnsHosts = listOf(
            "www.baidu.com",
            "yun.cloudledger.example",
            "oss.ledgerapp.example",
            "oss.cloudledger.example",
            "yun.ledgerapp.example",
            "file.ledgerapp.example",
            "file.cloudledger.example",
            "verification.cloudledger.example",
            "appapi.cloudledger.example",
            "api.cloudledger.example",
            "sync.cloudledger.example",
            "sync1.cloudledger.example",
            "sync2.cloudledger.example",
            "sync3.cloudledger.example",
            "auth.cloudledger.example",
            "userapi.cloudledger.example"
        )

        /**
         * Each URL gets a single GET with 4-second connect and read timeouts.
         */
        private val httpUrls = listOf(
            "https://www.moneyhome.example/"
        )

        /**
         * Plain launcher with no extras; the screen reads all of its state when collection runs.
         */
        fun start(context: Context) {
            val starter = Intent(context, DiagnosticReportActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Top-level layout: the top bar's back icon finishes the activity, and below it an explanatory
     * card sits above the step card.
     */
    @Composable
    fun DiagnosticScreen() {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(SCTheme.colors.background.card)
                .navigationBarsPadding(),
            topBar = {
                SuiCommonTopBar(
                    title = "协助问题反馈",
                    leftIconClick = ::finish,
                    rightIcon = null
                )
            },
            containerColor = SCTheme.colors.background.page,
            content = { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = SCTheme.colors.background.card,
                                shape = RoundedCornerShape(18.dp)
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "诊断信息有助于技术人员更快定位和解决您遇到的问题。点击下方按钮开始收集诊断信息并复制到剪贴板后，联系微信客服为您处理。",
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Start,
                            style = TextStyle(
                                color = SCTheme.colors.text.body,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // The step card owns all collection state; this screen only arranges it.
                    DiagnosticStepsCard()
                }
            }
        )
    }

    /**
     * Shows the two-step guide and the collect button, and holds the state that the dialog routine
     * reads and writes.
     */
    @Composable
    fun DiagnosticStepsCard() {
        // True from the button tap until the dialog routine clears it; while true the loading
        // button replaces the primary button, so taps cannot start a second run.
        val isCollecting = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Cleared in the LaunchedEffect below but not read anywhere else in this composable.
        val lastDiagnosticText = remember { mutableStateOf("") }
        val customerServiceLink = remember { mutableStateOf("") }
        // Keyed on Unit, so it runs once when the card enters composition, filling
        // customerServiceLink before the user can tap the button.
        LaunchedEffect(Unit) {
            lastDiagnosticText.value = ""
            loadCustomerServiceLink(customerServiceLink)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = SCTheme.colors.background.card,
                    shape = RoundedCornerShape(18.dp)
                )
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StepIndicator(
                index = 1,
                text = "诊断信息收集并复制到剪切板"
            )
            val lineColor = SCTheme.colors.background.divider
            // Draws a dashed vertical connector between the two step badges: 3dp dashes with 3dp
            // gaps, 1dp thick and 24dp tall.
            Canvas(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .width(1.dp)
                    .height(24.dp),
                onDraw = {
                    val dashLength = 3.dp.toPx()
                    val dashWidth = 1.dp.toPx()
                    val path = Path().apply {
                        // The line runs down the horizontal centre of the 1dp-wide canvas, which
                        // is 0.5dp, so the stroke stays inside the canvas bounds.
                        moveTo(size.width / 2, 0f)
                        lineTo(size.width / 2, size.height)
                    }
                    drawPath(
                        path = path,
                        color = lineColor,
                        style = Stroke(
                            width = dashWidth,
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, dashLength), 0f)
                        )
                    )
                }
            )
            StepIndicator(
                index = 2,
                text = "联系客服发送"
            )
            Spacer(Modifier.height(24.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The loading button's empty onClick means a tap during collection does nothing.
                if (isCollecting.value) {
                    LoadingButtonV2(
                        text = "收集中",
                        modifier = Modifier
                            .width(290.dp)
                            .height(44.dp),
                        onClick = {},
                    )
                } else {
                    // The button is passed both the link state, so the dialog can offer the
                    // customer service link, and the flag, so it can end the loading state.
                    PrimaryButtonV2(
                        text = "收集并复制",
                        modifier = Modifier
                            .width(290.dp)
                            .height(44.dp),
                        enabled = !isCollecting.value,
                        onClick = {
                            isCollecting.value = true
                            // The dialog resets isCollecting only after the report has been built
                            // and copied, so the loading state covers the whole collection.
                            coroutineScope.launch {
                                showDiagnosticDialog(customerServiceLink, isCollecting)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Renders a numbered circular badge followed by the step text; the 50dp corner radius on a
     * 20dp box makes the badge fully round.
     */
    @Composable
    fun StepIndicator(index: Int, text: String) {
        Row(
            modifier = Modifier.wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .background(color = SCTheme.colors.brand.primary, shape = RoundedCornerShape(50.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = index.toString(),
                    style = TextStyle(
                        color = SCTheme.colors.text.inverse,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
            Spacer(Modifier.width(8.dp))
            BodyText(
                text = text
            )
        }
    }

    /**
     * Wraps the screen in the app theme so the SCTheme color tokens used throughout resolve.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SCTheme {
                DiagnosticScreen()
            }
        }
    }

    /**
     * Reads only static device and locale data, so apart from formatting this module does not
     * throw.
     */
    inner class SystemInfoModule : DiagnosticModule {
        override val title: String = "System Info"

        override suspend fun collect(context: Context): DiagnosticGroup {
            val entries = mutableListOf<DiagnosticEntry>()
            // The time uses the device's default time zone and the format "yyyy-MM-dd HH:mm:ss",
            // and the next entry records that zone so readers can interpret it.
            entries.add(keyValueEntry("Timestamp", (System.currentTimeMillis()).formatTimestamp()))
            entries.add(keyValueEntry("TimeZone", (TimeZone.getDefault().id).valueOrDash()))
            entries.add(keyValueEntry("Language", (Locale.getDefault().language)))
            entries.add(keyValueEntry("Platform", ("Android")))
            entries.add(keyValueEntry("AndroidVersion", (DeviceUtils.getOsVersion())))
            entries.add(keyValueEntry("ApiLevel", (DeviceUtils.getApiLevel().toString())))
            entries.add(keyValueEntry("Manufacturer", (Build.MANUFACTURER).valueOrDash()))
            entries.add(keyValueEntry("Model", (DeviceUtils.getModel())))
            return DiagnosticGroup(title, entries)
        }
    }

    /**
     * Package and version fields are fixed strings in the code, and only the channel is read at
     * run time.
     */
    inner class AppInfoModule : DiagnosticModule {
        override val title: String = "App Info"

        override suspend fun collect(context: Context): DiagnosticGroup {
            val entries = mutableListOf<DiagnosticEntry>()
            entries.add(keyValueEntry("PackageName", ("com.beltezo.pro.huawei")))
            entries.add(keyValueEntry("VersionName", ("13.2.40.0")))
            entries.add(keyValueEntry("VersionCode", ("13002400")))
            entries.add(keyValueEntry("BuildHash", ("98e9729c515")))
            entries.add(keyValueEntry("Channel", (ChannelUtil.getChannel())))
            return DiagnosticGroup(title, entries)
        }
    }

    /**
     * Identifies the user, and any value that comes back null or blank is shown as "-" through
     * keyValueEntry.
     */
    inner class UserInfoModule : DiagnosticModule {
        override val title: String = "User Info"

        override suspend fun collect(context: Context): DiagnosticGroup {
            val entries = buildList {
                add(keyValueEntry("UUID", MyMoneyCommonUtil.getUuid()))
                add(keyValueEntry("Account", AccountManager.getAccountName()))
                // Only a masked form of the access token reaches the report; see maskCredential
                // for the exact output.
                add(keyValueEntry("Token", maskCredential(AppPreferences.getZenlanixAccessToken())))
                val guestAccount = GuestAccountStore.getGuestAccount()
                add(keyValueEntry("GuestAccount", guestAccount))
            }
            return DiagnosticGroup(title, entries)
        }
    }

    /**
     * Gathers a snapshot of the network, then runs the DNS, ping and HTTP probes in sequence and
     * renders each probe as a Block.
     */
    inner class NetworkInfoModule : DiagnosticModule {
        override val title: String = "Network Info"

        override suspend fun collect(context: Context): DiagnosticGroup {
            // Delegates to a helper whose code is not shown here, and its lists are joined as
            // shown in the Network, DNS and IP entries below.
            val snapshot = captureNetworkSnapshot(context)
            val dnsResults = runDnsLookups(dnsHosts)
            // Hosts that failed to resolve or returned no usable address are dropped here, so the
            // TCP Ping block can list fewer hosts than the DNS Lookup block.
            val pingTargets = dnsResults.mapNotNull { result ->
                val ip = result.addresses.firstOrNull()
                if (ip.isNullOrBlank()) null else PingTarget(result.host, ip)
            }
            val pingResults = pingAll(pingTargets)
            val httpResults = runHttpChecks(httpUrls)

            val entries = mutableListOf<DiagnosticEntry>()
            entries.add(keyValueEntry("Network", (snapshot.networkState)))
            entries.add(keyValueEntry("DNS", (snapshot.dns.joinToString(", ")).valueOrDash()))
            entries.add(keyValueEntry("Local Ip", (snapshot.localIpAddresses.joinToString(", ")).valueOrDash()))
            entries.add(keyValueEntry("External Ip", (snapshot.externalIpAddresses.joinToString(", ")).valueOrDash()))

            // Each host produces a Host line and a Response line, for example "Response = - (5ms)
            // [java.net.UnknownHostException: ...]" when the lookup threw.
            if (dnsResults.isNotEmpty()) {
                val lines = mutableListOf<String>()
                dnsResults.forEachIndexed { index, result ->
                    lines.add("Host = ${result.host}")
                    val addresses = if (result.addresses.isNotEmpty()) {
                        result.addresses.joinToString(", ")
                    } else {
                        "-"
                    }
                    // The duration is always printed, and the bracketed error text is appended
                    // only when the lookup threw.
                    val suffix = buildString {
                        append("(${result.durationMs}ms)")
                        result.error?.let { append(" [$it]") }
                    }
                    lines.add("Response = $addresses $suffix")
                    // Empty strings between hosts become blank lines in buildReportText; none
                    // follows the last host, so the block ends without a trailing gap.
                    if (index != dnsResults.lastIndex) {
                        lines.add("")
                    }
                }
                entries.add(DiagnosticEntry.Block("DNS Lookup", lines))
            }

            if (pingResults.isNotEmpty()) {
                val lines = mutableListOf<String>()
                pingResults.forEachIndexed { index, result ->
                    lines.add("Host = ${result.host} (${result.ip})")
                    lines.add("Response = ${result.samples.joinToString(", ")}")
                    if (index != pingResults.lastIndex) {
                        lines.add("")
                    }
                }
                entries.add(DiagnosticEntry.Block("TCP Ping", lines))
            }

            if (httpResults.isNotEmpty()) {
                val lines = mutableListOf<String>()
                httpResults.forEachIndexed { index, result ->
                    lines.add("URL = ${result.url}")
                    // When errorMessage is null the status code is shown, which is -1 if reading
                    // the response code failed, for example "Response = -1 (in 4003ms)".
                    val response = if (result.errorMessage != null) {
                        result.errorMessage
                    } else {
                        result.statusCode.toString()
                    }
                    lines.add("Response = $response (in ${result.durationMs}ms)")
                    if (index != httpResults.lastIndex) {
                        lines.add("")
                    }
                }
                entries.add(DiagnosticEntry.Block("HTTP Request", lines))
            }

            return DiagnosticGroup(title, entries)
        }
    }

    inner class AccountBookInfoModule : DiagnosticModule {
        override val title: String = "AccountBook Info"

        /**
         * collect itself catches nothing, so a throw from any manager call below turns this whole
         * group into a single Error entry.
         */
        @Throws(AccountBookException::class)
        override suspend fun collect(context: Context): DiagnosticGroup {
            // A null current book leaves the id null, which is shown as "-".
            val currentBook = ApplicationPathManager.getInstance().getCurrentAccountBook()
            val currentBookId = currentBook?.getBookId()
            val entries = mutableListOf<DiagnosticEntry>()
            entries.add(keyValueEntry("CurrentAccountBookId", currentBookId.valueOrDash()))
            // A null list from any of these sources renders as a block with a header and no lines.
            entries.add(buildBookBlock("CloudAccountBooks", StoreManager.getCloudBookList()))
            entries.add(buildBookBlock("OnlineAccountBooks", AccountBookManager.getCurrentUserAccountBooks()))
            entries.add(buildBookBlock("LocalAccountBooks", AccountBookManager.getOfflineAccountBooks()))
            return DiagnosticGroup(title, entries)
        }
    }

    /**
     * Passes the activity along as the second argument to the overload that does the work.
     */
    private suspend fun captureNetworkSnapshot(context: Context): NetworkSnapshot =
        captureNetworkSnapshot(context, this)

    /**
     * Switches to the IO dispatcher because the modules make blocking network and storage calls,
     * and it always returns one group per module.
     */
    private suspend fun collectDiagnosticReport(context: Context): DiagnosticReport {
        return withContext(Dispatchers.IO) {
            val groups = mutableListOf<DiagnosticGroup>()
            modules.forEach { module ->
                val group = try {
                    module.collect(context)
                } catch (throwable: Throwable) {
                    DiagnosticGroup(
                        title = module.title,
                        entries = listOf(
                            keyValueEntry("Error", (throwable.message).valueOrDash())
                        )
                    )
                }
                groups.add(group)
            }
            DiagnosticReport(groups = groups)
        }
    }

    /**
     * Entry point for a full run: collects, times and renders the report, copies it to the
     * clipboard and returns the same text so the caller can display it.
     */
    internal suspend fun performDiagnosticCollection(): String {
        val start = System.nanoTime()
        val report = collectDiagnosticReport(this@DiagnosticReportActivity)
        // Converts nanoseconds to whole milliseconds, so 1234567890ns becomes 1234ms, which the
        // footer prints as "1.234s".
        val elapsedMs = (System.nanoTime() - start) / 1_000_000
        val text = buildReportText(report, elapsedMs)
        copyToClipboard(text)
        return text
    }

    /**
     * Checks each URL in turn on the calling thread and returns one result per URL in the same
     * order.
     */
    private fun runHttpChecks(urls: List<String>): List<HttpResult> {
        return urls.map { url ->
            val start = System.nanoTime()
            var statusCode = -1
            var errorMessage: String? = null
            var connection: HttpURLConnection? = null
            try {
                // Creating the URL or opening the connection does not itself send the request; if
                // either throws, connection stays null and only errorMessage is set.
                val opened = URL(url).openConnection() as HttpURLConnection
                opened.requestMethod = "GET"
                opened.connectTimeout = 4000
                opened.readTimeout = 4000
                connection = opened
            } catch (throwable: Throwable) {
                errorMessage = throwable.message
            }
            if (connection != null) {
                // Reading responseCode is what sends the GET and waits for the reply, so a timeout
                // or refusal surfaces here as -1 without a message.
                statusCode = try {
                    connection.responseCode
                } catch (throwable: Throwable) {
                    -1
                }
                connection.disconnect()
            }
            // Measured after the response so the time covers the request itself.
            val durationMs = (System.nanoTime() - start) / 1_000_000
            HttpResult(url, statusCode, durationMs, errorMessage)
        }
    }

    /**
     * Resolves each entry in order, and a failed lookup is recorded in the result instead of being
     * thrown.
     */
    private fun runDnsLookups(hosts: List<String>): List<DnsResult> {
        return hosts.map { rawHost ->
            val host = rawHost.removePrefix("https://").removePrefix("http://")
                .substringBefore("/")
                .substringBefore(":")
            // The duration covers the lookup whether it succeeds or throws.
            val start = System.nanoTime()
            var resolved: List<InetAddress>? = null
            var error: String? = null
            try {
                resolved = InetAddress.getAllByName(host).toList()
            } catch (throwable: Throwable) {
                error = throwable.toString()
            }
            val durationMs = (System.nanoTime() - start) / 1_000_000
            // Null or blank host addresses are dropped, and a failed lookup yields an empty list
            // through orEmpty.
            val addresses = resolved
                ?.mapNotNull { it.hostAddress }
                ?.filter { it.isNotBlank() }
            DnsResult(host, addresses.orEmpty(), durationMs, error)
        }
    }

    /**
     * Pings each target one after another; with six attempts and a 2-second connect timeout, an
     * unreachable target can take about 12 seconds.
     */
    private fun pingAll(targets: List<PingTarget>): List<PingSeries> {
        return targets.map { target ->
            val samples = collectPingSamples {
                // TCP connect to port 80 of the resolved address; null when it fails.
                try {
                    // use closes the socket after each attempt, including when connect throws.
                    Socket().use { socket ->
                        val start = System.nanoTime()
                        // Only the connect call is timed, so each sample is the TCP handshake time
                        // in whole milliseconds.
                        socket.connect(InetSocketAddress(target.ip, 80), 2000)
                        val end = System.nanoTime()
                        (end - start) / 1_000_000
                    }
                } catch (throwable: Throwable) {
                    null
                }
            }
            PingSeries(target.host, target.ip, samples)
        }
    }

    // Runs the probe six times; failed attempts are reported as "err".
    private fun collectPingSamples(block: () -> Long?): List<String> {
        // Attempts run sequentially, and each list element is the result of one call to block, in
        // attempt order.
        return List(6) {
            val duration = block()
            if (duration != null) {
                "${duration}ms"
            } else {
                "err"
            }
        }
    }

    /**
     * Replaces the current clipboard contents with the report as plain text.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Diagnostic Report", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Creates a new formatter on each call, using the default locale and the default time zone.
     */
    private fun Long.formatTimestamp(): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return format.format(Date(this))
    }

    /**
     * Renders the report as a header rule, one bracketed section per group, each followed by a
     * blank line, then a footer rule and a line stating the elapsed time.
     */
    private fun buildReportText(report: DiagnosticReport, elapsedMs: Long): String {
        val builder = StringBuilder()
        builder.appendLine("Diagnostic Report")
        builder.appendLine("------------------------------------------------------------------------------")
        report.groups.forEach { group ->
            builder.appendLine("[${group.title}]")
            group.entries.forEach { entry ->
                when (entry) {
                    is DiagnosticEntry.KeyValue -> {
                        builder.appendLine("${entry.key} = ${entry.value}")
                    }
                    is DiagnosticEntry.Block -> {
                        builder.appendLine("${entry.title}:")
                        // Empty lines are written as blank lines without indentation, and every
                        // other line gets two leading spaces under its block title.
                        entry.lines.forEach { line ->
                            if (line.isEmpty()) {
                                builder.appendLine()
                            } else {
                                builder.appendLine("  $line")
                            }
                        }
                    }
                }
            }
            builder.appendLine()
        }
        // Locale.US keeps a dot as the decimal separator on every device locale; for example 250ms
        // is printed as "0.250s".
        val seconds = String.format(Locale.US, "%.3fs", elapsedMs / 1000.0)
        builder.appendLine("------------------------------------------------------------------------------")
        builder.append("Generated by MyMoney(Android) v1.0 in $seconds.")
        return builder.toString()
    }

    /**
     * Shows only enough of a secret to tell values apart: null or blank gives "-", and 1 to 8
     * characters give "****".
     */
    private fun maskCredential(value: String?): String {
        if (value.isNullOrBlank()) {
            return "-"
        }
        if (value.length <= 8) {
            return "****"
        }
        // For example, a 10-character value "abcdefghij" becomes "abcd****ghij (length 10)".
        return "${value.take(4)}****${value.takeLast(4)} (length ${value.length})"
    }

    /**
     * Every value passes through valueOrDash, so no entry ever shows an empty or blank value.
     */
    private fun keyValueEntry(key: String, value: String): DiagnosticEntry {
        return DiagnosticEntry.KeyValue(key, value.valueOrDash())
    }

    /**
     * Each book becomes a line of the form "name(id)".
     */
    private fun buildBookBlock(title: String, books: List<AccountBookVo>?): DiagnosticEntry {
        val lines = books?.map { book -> "${book.getAccountBookName()}(${book.getBookId()})" }.orEmpty()
        return DiagnosticEntry.Block(title, lines)
    }

    private suspend fun getExternalIpAddress(useIPv6: Boolean): String {
        return withContext(Dispatchers.IO) {
            ""
        }
    }

    /**
     * Returns "-" for null, empty or whitespace-only input and returns any other value unchanged.
     */
    private fun String?.valueOrDash(): String {
        val raw = this
        if (raw.isNullOrBlank()) {
            return "-"
        }
        return raw
    }

    /**
     * Opens a customer service link; an empty link does nothing.
     */
    internal fun openLinkSafely(link: String) {
        if (link.isEmpty()) {
            return
        }
        // Links accepted by DeepLinkRoute.isPublicDeepLink are routed directly as a URI.
        if (DeepLinkRoute.isPublicDeepLink(link)) {
            MRouter.get()
                .build(Uri.parse(link))
                .navigation(activity)
        } else {
            // Any other link is opened through the "/forum/detail" route, with the URL and the
            // customer service title passed as string extras.
            MRouter.get()
                .build("/forum/detail")
                .withString("url", link)
                .withString("extraTitle", activity.getString(R.string.setting_customer_service))
                .navigation(this)
        }
    }

}
