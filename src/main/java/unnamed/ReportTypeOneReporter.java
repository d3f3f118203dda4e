package unnamed;

import java.util.Arrays;

/**
 * The activation reporter TaskLauncher starts for type 1: the GDT (Guangdiantong) ad channels'
 * counterpart of ToutiaoAdStatReporter (the same report parameters), reported once and remembered
 * under the GDT active-info flag.
 */
public class ReportTypeOneReporter extends ToutiaoAdStatReporter {

    /**
     * Activation is reported only for these channels (the GDT channels the channel lists name).
     */
    public static String[] GDT_CHANNEL_IDS = {
            "guangdiantongpairui",
            "GDTyr1",
            "GDTyr2",
            "GDTyr3",
            "GDTyr4",
            "GDTyr5",
            "GDTyr6",
            "GDTyr7",
            "GDTyr8",
            "gdtys01",
            "gdtys02",
            "gdtys03",
            "gdtpr01",
            "gdtpr02",
            "gdtpr03",
            "gdtpr04",
            "gdtpr05",
            "gdtpairui01",
            "gdtpairui02",
            "gdtpairui03"
    };

    @Override
    public boolean isReportEnabled() {
        return Arrays.asList(GDT_CHANNEL_IDS).contains(ChannelManager.getChannelOrDefault());
    }

    @Override
    public boolean isNetworkReady() {
        // False once a report has been sent, so the report is not repeated.
        return !AppPreferences.isUploadGdtActiveInfo();
    }

    @Override
    public String getReportUrl() {
        return BaseApplication.sInitialized ? "http://test.stat-server.example/stat/gdt_ad.do" : "https://stat.stat-server.example/gdt_ad.do";
    }

    @Override
    public void onReportSent() {
        AppPreferences.setUploadGdtActiveInfo(true);
    }
}
