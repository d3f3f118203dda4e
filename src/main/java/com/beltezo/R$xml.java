package com.beltezo;

/**
 * Resource identifiers for XML resources. Each value is an id to look up, not the file's content.
 */
public final class R$xml {
   public static int app_widget_bookkeeping_days = 0x7f160002;
   public static int app_widget_month_income_payout_info = 0x7f160003;
   public static int app_widget_today_income_info = 0x7f160004;
   public static int app_widget_today_payout_info = 0x7f160005;
   public static int file_share = 0x7f16000b;
   public static int mymoney_appwidget = 0x7f16000e;
   public static int network_security_config = 0x7f16000f;
   public static int shortcuts = 0x7f160012;

   private R$xml() {
   }
}
