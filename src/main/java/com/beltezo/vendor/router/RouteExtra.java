package com.beltezo.vendor.router;

/**
 * 路由的额外参数
 */
public class RouteExtra {
    /**
     * 通用
     */
    // 是否需要跳转登陆
    public static final int NEED_LOGIN = 0x01;
    
    /**
     * Scan
     */
    public interface Scan {
        // 该二维码界面只进行扫码，不需要跳转网页或搜索等操作
        String SCAN_ONLY = "scanOnly";
        
        // 返回二维码信息参数名
        String CODE_RESULT = "extraCodeResult";
        
        // 是否支持从相册获取数据
        String CAN_SCAN_FROM_PHOTO = "canScanFromPhoto";
        
        // 二维码界面标题
        String CUSTOM_TITLE = "customTitle";
        
        // 自定义提示
        String CUSTOM_TIPS = "customTips";
    }

    /**
     * Credit Book
     */
    public interface CreditBook {
        // 导入模式
        String IMPORT_MODE = "importMode";

        // 银行ID
        String BANK_CODE = "bankCode";

        // 贷款渠道平台code
        String LOAN_PLATFORM_CODE = "platformCode";
    }
}
