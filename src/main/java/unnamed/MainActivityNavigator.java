package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.beltezo.biz.basicdatamanagement.biz.account.activity.AccountActivityV12;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.cloud.helper.ServiceHealthHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivityNavigator {
    /**
     * No flags are set here, so an existing main activity is not cleared from the stack.
     */
    public static void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        activity.startActivity(intent);
    }

    public static Intent createMainIntent(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        // setFlags replaces any flags already on the intent. createMainIntent and
        // createMainTaskIntent build identical intents.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createMainTaskIntent(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startMainAndAccount(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Started after main, so the account screen sits above it.
        activity.startActivity(new Intent(activity, AccountActivityV12.class));
    }

    public static void startMainPromptingPwd(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The password-dialog extra is added only when fast registration or one-click login is on.
        if (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin()) {
            intent.putExtra("showSetPwdDialog", true);
        }
        activity.startActivity(intent);
    }

    /**
     * Builds the same intent as startMainPromptingPwd.
     */
    public static void startMainWithPwdCheck(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin()) {
            intent.putExtra("showSetPwdDialog", true);
        }
        activity.startActivity(intent);
    }

    public static void startMainAndFinish(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishing the caller after starting main takes it off the back stack.
        activity.finish();
    }

    public static void startMainActivityNewTask(Activity activity) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        // addFlags keeps existing flags. The intent is new, so the result matches setFlags.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void startMainFromShare(Activity activity, String uri) {
        Intent intent = new Intent(activity, MainActivityV12.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromShareCode", true);
        Uri uriData = Uri.parse(uri);
        if (uriData != null) {
            intent.setData(uriData);
        }
        activity.startActivity(intent);
    }

    public static Intent createSplashRedirectIntent(Activity activity, boolean first, int type, String url) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Forwards the launching intent's data URI, so HomeActivity receives the same link.
        Uri uri = activity.getIntent().getData();
        if (uri != null) {
            intent.setData(uri);
        }
        // Redirect extras are added only when first is true; otherwise type and url are ignored.
        if (first) {
            intent.putExtra("redirect", "gotoSplash");
            intent.putExtra("gotoType", type);
            intent.putExtra("gotoSplashUrl", url);
        }
        return intent;
    }

    public static void startHomeForTemplates(Activity activity, ArrayList<TemplateVo> templates, boolean hideBackupSnackBar) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (templates != null && !templates.isEmpty()) {
            Iterator<TemplateVo> it = templates.iterator();
            while (it.hasNext()) {
                TemplateVo tpl = it.next();
                // Changes the caller's TemplateVo objects in place, marking each for a visitor
                // book before it is parcelled.
                tpl.isCreateVisitorBook = true;
            }
            // A null or empty list adds no extra. hideBackupSnackBar is not read.
            intent.putParcelableArrayListExtra("createingTemplates", templates);
        }
        activity.startActivity(intent);
    }

    public static void startHomeWithVisitorTemplates(Activity activity, ArrayList<TemplateVo> templates, boolean hideBackupSnackBar) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Differs from startHomeForTemplates only in handling a clipboard link before the launch.
        ClipboardLinkHelper.handleClipboardLink(activity);
        if (templates != null && !templates.isEmpty()) {
            Iterator<TemplateVo> it = templates.iterator();
            while (it.hasNext()) {
                TemplateVo tpl = it.next();
                tpl.isCreateVisitorBook = true;
            }
            intent.putParcelableArrayListExtra("createingTemplates", templates);
        }
        activity.startActivity(intent);
    }

    public static void navigateToCloudMain(AccountBookVo accountBook) {
        // Non-cloud books always go to main. Cloud books go there only when the service status is
        // OK, and otherwise to the service notice page.
        boolean canGotoCloudMain = ServiceHealthHelper.INSTANCE.isStatusOk() || !accountBook.isCloudBook();
        if (canGotoCloudMain) {
            MRouter.get().build("/main/v12_main").withBoolean("extra_key_cloud_default_open_page_is_enable", true).navigation();
        } else {
            MRouter.get().build("/main/service_notice").navigation();
        }
    }

    /**
     * No flags are set, and flag is not read.
     */
    public static Intent createHomeEntryIntent(Activity activity, int source, boolean flag) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("throwNonBelongingMotionEvent", true);
        intent.putExtra("entryAppSource", source);
        return intent;
    }

    public static Intent createHomeIntent(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
