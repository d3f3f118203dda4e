/*
 * Decides when to show a dialog that leads users to feedback or an app-store review after a
 * version change, and shows it. One shared instance loads counters and texts through DialogState,
 * which keeps them as one JSON string in StatisticData and is saved after each change.
 * recordActivation counts activations while the running version differs from the one last shown.
 * tryShowDialog shows the dialog once that count reaches 3 and the version flag is set, then
 * resets the count. loadConfig refreshes the texts from remote config.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.setting.SettingFeedbackActivity;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.utils.AppCommentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本差评转引导评论弹窗帮助类
 */
public class VersionEvaluateDialogHelper
{
    /**
     * Loaded once in the constructor and shared by all methods; each change to it is followed by
     * save.
     */
    public final DialogState dialogState;
    public int newVersion;
    /**
     * Version code saved when the dialog was last shown; it is 0 when nothing is stored, so a
     * first run counts as a change.
     */
    public int savedVersion;
    /**
     * Set only by recordActivation and held in memory, so after a restart the dialog cannot show
     * until recordActivation runs again.
     */
    public boolean isChanged;
    public static final VersionEvaluateDialogHelper INSTANCE = new VersionEvaluateDialogHelper();

    public static VersionEvaluateDialogHelper getInstance()
    {
        return INSTANCE;
    }

    public VersionEvaluateDialogHelper()
    {
        this.dialogState = new DialogState();
        android.app.Application mApp = BaseApplication.application;
        this.newVersion = AppInfoUtil.getVersionCode( mApp );
        this.savedVersion = this.dialogState.getLastActivationVersion();
        this.isChanged = false;

        // Each time the upgrade check reports true the stored flag is inverted, so eligibility
        // alternates across such checks; tryShowDialog needs the flag to be true.
        if( AppUpgradeUtil.isUpgradeCheckNeeded() )
        {
            this.dialogState.setVersionFlag( !this.dialogState.isVersionFlag() );
            this.dialogState.save();
        }
    }

    /**
     * Does nothing once the running version matches the saved one. Example: running 41 with
     * savedVersion 40, three calls raise a stored count of 0 to 3.
     */
    public void recordActivation()
    {
        if( this.newVersion != this.savedVersion )
        {
            this.isChanged = true;
            int currentTransCount = this.dialogState.getAddTransCount();
            this.dialogState.setAddTransCount( currentTransCount + 1 );
            this.dialogState.save();
        }
    }

    public boolean tryShowDialog( Activity activity )
    {
        // Four conditions must all hold: a version change seen in this process, the flag set, at
        // least 3 counted activations and an activity that is not finishing.
        if( !this.isChanged || !this.dialogState.isVersionFlag() || this.dialogState.getAddTransCount() < 3 || activity.isFinishing() )
        {
            return false;
        }

        showEvaluateDialog( activity );

        // Saving the new version makes later recordActivation calls do nothing until the next
        // version, and the count restarts at 0.
        this.savedVersion = this.newVersion;
        this.dialogState.setLastActivationVersion( this.savedVersion );
        this.dialogState.setAddTransCount( 0 );
        this.dialogState.save();

        return true;
    }

    /**
     * Stored texts are used when non-empty; each empty or null one is replaced by its string
     * resource.
     */
    public final EvaluateDialog createDialog( Activity activity, EvaluateDialog.OnActionListener actionListener )
    {
        String btnLeft = TextUtils.isEmpty( this.dialogState.getFirstBtnText() )
                         ? BaseApplication.application.getString( R.string.recommend_guide_dialog_left )
                         : this.dialogState.getFirstBtnText();

        String btnRight = TextUtils.isEmpty( this.dialogState.getSecondBtnText() )
                          ? BaseApplication.application.getString( R.string.recommend_guide_dialog_right )
                          : this.dialogState.getSecondBtnText();

        String dialogContent = this.dialogState.getDialogContent();

        if( TextUtils.isEmpty( dialogContent ) )
        {
            dialogContent = BaseApplication.application.getString( R.string.recommend_guide_dialog_content );
        }

        EvaluateDialog dialog = new EvaluateDialog( activity, dialogContent, btnLeft, btnRight );
        dialog.setActionListener( actionListener );

        return dialog;
    }

    public final void startFeedbackActivity( Activity activity )
    {
        if( activity != null )
        {
            Intent intent = new Intent( activity, SettingFeedbackActivity.class );
            activity.startActivity( intent );
        }
    }

    public final void launchAppComment( Activity activity )
    {
        if( activity != null )
        {
            AppCommentUtil.openMarketDetails( activity );
        }
    }

    public final void showEvaluateDialog( final Activity activity )
    {
        if( activity.isFinishing() )
        {
            return;
        }

        // Action 0 logs a click and opens the feedback screen, and action 1 logs a click and opens
        // the market page; other values do nothing.
        Dialog evalDialog = createDialog( activity, new EvaluateDialog.OnActionListener()
        {
            @Override
            public void onAction( int which )
            {
                switch( which )
                {
                    case 0:
                        EventTracker6.logClickEvent( "差评弹窗页_太好了" );
                        startFeedbackActivity( activity );
                        break;

                    case 1:
                        EventTracker6.logClickEvent( "差评弹窗页_可以更好" );
                        launchAppComment( activity );
                        break;
                }
            }
        } );

        if( evalDialog != null )
        {
            evalDialog.show();
            EventTracker6.logView( "差评弹窗页" );
        }
    }

    /**
     * Button texts are always overwritten, and optString gives an empty string for a missing key,
     * which makes createDialog use its resources. Content is replaced only when non-empty, so
     * older stored content stays. A failure before save is logged and nothing is written.
     */
    public void loadConfig()
    {
        try
        {
            String config = WidgetManager.getInstance().getConfig( null );
            JSONObject jsonObject = new JSONObject( config );
            String content = jsonObject.optString( "evaluate_dialog_content" );
            String firstBtn = jsonObject.optString( "evaluate_dialog_first_btn" );
            String secondBtn = jsonObject.optString( "evaluate_dialog_second_btn" );

            this.dialogState.setFirstBtnText( firstBtn );
            this.dialogState.setSecondBtnText( secondBtn );

            if( !TextUtils.isEmpty( content ) )
            {
                this.dialogState.setDialogContent( content );
            }

            this.dialogState.save();
        }
        catch( Exception e )
        {
            LogHelper.logCaught( "", "MyMoney", "VersionEvaluateDialogHelper", e );
        }
    }

    /**
     * Persisted dialog state: the activation count, the last shown version, the version flag and
     * the three texts, read from and written to one JSON string.
     */
    public static class DialogState
    {
        public int addTransCount;
        public int lastActivationVersion;
        public boolean versionFlag;
        public String dialogContent;
        public String firstBtnText;
        public String secondBtnText;

        public DialogState()
        {
            // With no stored data, each field keeps its default: count 0, version 0, flag false
            // and null texts.
            String json = StatisticData.INSTANCE.getAddTransDialogData();
            if( TextUtils.isEmpty( json ) )
            {
                this.addTransCount = 0;
            }
            else
            {
                // Only the JSONObject constructor can throw here, because the opt readers return
                // defaults for missing keys, so a parse failure also leaves every default in
                // place.
                try
                {
                    JSONObject jsonObject = new JSONObject( json );
                    this.addTransCount = jsonObject.optInt( "addTransCount" );
                    this.lastActivationVersion = jsonObject.optInt( "last_activation_version" );
                    this.versionFlag = jsonObject.optBoolean( "versionFlag" );
                    this.dialogContent = jsonObject.optString( "dialogContent" );
                    this.firstBtnText = jsonObject.optString( "evaluate_dialog_first_btn" );
                    this.secondBtnText = jsonObject.optString( "evaluate_dialog_second_btn" );
                }
                catch( JSONException e )
                {
                    LogHelper.logCaught( "", "MyMoney", "VersionEvaluateDialogHelper", e );
                }
            }
        }

        public int getAddTransCount()
        {
            return this.addTransCount;
        }

        public boolean isVersionFlag()
        {
            return this.versionFlag;
        }

        public int getLastActivationVersion()
        {
            return this.lastActivationVersion;
        }

        public String getDialogContent()
        {
            return this.dialogContent;
        }

        public void setAddTransCount( int addTransCount )
        {
            this.addTransCount = addTransCount;
        }

        public void setVersionFlag( boolean versionFlag )
        {
            this.versionFlag = versionFlag;
        }

        public void setLastActivationVersion( int lastActivationVersion )
        {
            this.lastActivationVersion = lastActivationVersion;
        }

        public void setDialogContent( String dialogContent )
        {
            this.dialogContent = dialogContent;
        }

        public void setFirstBtnText( String firstBtnText )
        {
            this.firstBtnText = firstBtnText;
        }

        public void setSecondBtnText( String secondBtnText )
        {
            this.secondBtnText = secondBtnText;
        }

        public String getFirstBtnText()
        {
            return this.firstBtnText;
        }

        public String getSecondBtnText()
        {
            return this.secondBtnText;
        }

        /**
         * Writes all six fields under the keys the constructor reads and replaces the whole stored
         * string.
         */
        public void save()
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put( "addTransCount", this.addTransCount );
                jsonObject.put( "last_activation_version", this.lastActivationVersion );
                jsonObject.put( "versionFlag", this.versionFlag );
                jsonObject.put( "dialogContent", this.dialogContent );
                jsonObject.put( "evaluate_dialog_first_btn", this.firstBtnText );
                jsonObject.put( "evaluate_dialog_second_btn", this.secondBtnText );
                StatisticData.INSTANCE.setAddTransDialogData( jsonObject.toString() );
            }
            catch( JSONException e )
            {
                LogHelper.logCaught( "", "MyMoney", "VersionEvaluateDialogHelper", e );
            }
        }
    }
}
