/*
 * Hooks the transaction module into app startup: onCreate registers the web bridge function and
 * the web event handlers, then restores the current account book. The book is first looked for as
 * a cloud book stored as JSON in the key-value store of the signed-in account, or of
 * "guest_account" when the name is empty. If that gives no usable book, the code fills four
 * GlobalSettings fields from the channel and app version and then opens the book folder saved in
 * preferences. The sui cloud package skips both the ad processors and that local fallback. The
 * remaining lifecycle callbacks do nothing.
 */
package com.beltezo;

import com.beltezo.utils.AppInfoUtil;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.base.mockapplication.ITransMockApplication;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.data.kv.AccountKv;
import com.beltezo.model.AccountBookVo;
import com.beltezo.provider.WebTransEventAction;
import com.beltezo.vendor.js.WebFunctionManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookConfig;
import unnamed.BookStorage;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.AccountNameProvider;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.CorporationDao;
import unnamed.GlobalSettings;
import unnamed.GuestIdManager;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.PrecisionAdRegistry;
import unnamed.ServiceRegistry;
import unnamed.TransactionDao5;
import unnamed.TransactionEventHandler;
import unnamed.TransSummary;

public class TransMockApplication implements ITransMockApplication {
   private static final String TAG = "TransMockApplication";

   private void addChannelConfig(AccountBookVo accountBook) {
   }

   private void addDefaultCreditors(AccountBookVo accountBook) {
      if(accountBook != null) {
         TransactionDao5 transactionDao = TransDaoFactory.getInstance(accountBook.getOpenOptions()).getAccountDao();
         TransSummary seller = transactionDao.findById(TransSummary.DEFAULT_SELLER_ID);
         TransSummary buyer = transactionDao.findById(TransSummary.DEFAULT_BUYER_ID);
         String[] names = new String[]{"公司报销", "朋友", "亲戚"};
         CorporationDao corporationDao = ServiceRegistry.getInstance(accountBook).getCorporationService();

         for(int i = 0; i < names.length; ++i) {
            String name = names[i];
            if(!corporationDao.existsByCode(name)) {
               CorporationVo corporation = this.createCorporationVo(name, seller, buyer);
               corporationDao.addCorporation(corporation);
            }
         }
      }

   }

   private void addThemeInfo(AccountBookVo accountBook) {
      if(accountBook != null && !TextUtils.isEmpty("")) {
         try {
            AccountBookConfig config = ServiceRegistry.getInstance(accountBook).getPreferenceService();
            JSONObject theme = new JSONObject();
            theme.put("id", "");
            config.putValue("accountBookTheme", theme.toString());
         } catch (JSONException e) {
            LogHelper.error("", "trans", "TransMockApplication", e);
         }
      }
   }

   private CorporationVo createCorporationVo(String name, TransSummary seller, TransSummary buyer) {
      CorporationVo corporation = new CorporationVo();
      TradingEntityDebtVo debt = new TradingEntityDebtVo();
      corporation.setName(name);
      if(seller != null) {
         debt.setSellerAccountId(seller.getAccountId());
      }

      if(buyer != null) {
         debt.setBuyerAccountId(buyer.getAccountId());
      }

      corporation.setTradingEntityDebtVo(debt);
      return corporation;
   }

   /**
    * Registers handlers for three event names on the shared WebEventNotifier. "addTransaction" and
    * "useTemplate" each get their own TransactionEventHandler instance, and "addTransfer" gets an
    * AccountNameProvider.
    */
   private void initWebEvent() {
      WebEventNotifier.getInstance().registerHandler("addTransaction", new TransactionEventHandler());
      WebEventNotifier.getInstance().registerHandler("useTemplate", new TransactionEventHandler());
      WebEventNotifier.getInstance().registerHandler("addTransfer", new AccountNameProvider());
   }

   /**
    * Picks the account book to switch to at startup. Any exception along the way, including a
    * failed switch, is logged through LogHelper.caught and startup goes on.
    */
   private void intiTransData() {
      try {
         String accountName = AccountManager.getAccountName();
         // The cloud book is tried only when there is a user account or a local guest id;
         // otherwise the code goes straight to the local path.
         if(AccountManager.hasUserAccount() || GuestIdManager.hasLocalGuestId()) {
            String bookJson;
            if(!TextUtils.isEmpty(accountName)) {
               bookJson = AccountKv.getOrCreate(accountName).getCurCloudBook();
            } else {
               bookJson = AccountKv.getOrCreate("guest_account").getCurCloudBook();
            }

            if(!TextUtils.isEmpty(bookJson)) {
               AccountBookVo cloudBook;
               try {
                  // A parse failure is treated the same as having no stored book, so control falls
                  // through to the local path.
                  cloudBook = (AccountBookVo)JsonUtils3.fromJsonClass(AccountBookVo.class, bookJson);
               } catch (Exception e) {
                  cloudBook = null;
               }

               if(cloudBook != null) {
                  // Returning here skips the channel tags and the local book lookup.
                  AccountBookManager.getInstance().switchBook2(cloudBook);
                  return;
               }
            }
         }

         // For the sui cloud package, a missing or unparsable cloud book ends the method with no
         // book switch and no GlobalSettings values.
         if(ChannelManager.isSuiCloudPackage()) {
            return;
         }

         String channel = ChannelManager.getChannelOrDefault();
         // Drops a single leading underscore, so "_beta" becomes "beta".
         if(channel.startsWith("_")) {
            channel = channel.substring(1);
         }

         // Upper-cases the first character, so "beta" becomes "Beta". An empty channel would throw
         // StringIndexOutOfBoundsException at charAt(0), and the outer catch would log it.
         String channelName = Character.toUpperCase(channel.charAt(0)) + channel.substring(1, channel.length());
         // Tag prefix in the form "Android-<Channel>-<version>"
         String tagPrefix = "Android-" + channelName + "-" + AppInfoUtil.getVersionName(BaseApplication.application);
         // Each of the four fields gets the same prefix plus its own suffix, for example
         // "Android-Beta-<version>-Insert" and "Android-Beta-<version>-Update".
         GlobalSettings.baseUrl = tagPrefix + "-Insert";
         GlobalSettings.token = tagPrefix + "-Update";
         GlobalSettings.userId = tagPrefix + "-Delete";
         GlobalSettings.deviceId = tagPrefix + "-Copy";
         // Storage is chosen in this order: the null-keyed storage when the local book flag is
         // set, then the account name, then "guest_account".
         boolean localBookChecked = AppPreferences.isLocalAccountBookChecked();
         String bookFolder = AppPreferences.getCurrentAccountBookFolder();
         BookStorage bookConfig;
         if(localBookChecked) {
            bookConfig = BookStorage.getInstance((String)null);
         } else if(!TextUtils.isEmpty(accountName)) {
            bookConfig = BookStorage.getInstance(accountName);
         } else {
            bookConfig = BookStorage.getInstance("guest_account");
         }

         // A null book, such as one for a folder that isn't found, leaves the current book
         // unswitched.
         AccountBookVo accountBook = bookConfig.getAccountBook(bookFolder);
         if(accountBook != null) {
            AccountBookManager.getInstance().switchBook2(accountBook);
         }
      } catch (Exception e) {
         LogHelper.caught("", "trans", "TransMockApplication", e);
      }

   }

   @Override
   public void init(Context context) {
   }

   @Override
   public void onConfigurationChanged(@NonNull Configuration configuration) {
   }

   @Override
   public void onCreate() {
      // Precision ad processors are registered only for packages other than sui cloud.
      boolean suiCloudPackage = ChannelManager.isSuiCloudPackage();
      if(!suiCloudPackage) {
         PrecisionAdRegistry.registerProcessors();
      }

      // The web function and event handlers are registered before the book is restored, so they
      // exist even when restoration fails and is only logged.
      WebFunctionManager.addFunction("web_trans_event", WebTransEventAction.class);
      this.initWebEvent();
      this.intiTransData();
   }

   @Override
   public void onLowMemory() {
   }

   @Override
   public void onTerminate() {
   }

   @Override
   public void onTrimMemory(int level) {
   }
}
