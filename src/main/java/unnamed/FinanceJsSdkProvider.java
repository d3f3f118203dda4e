/*
 * Handles two JS SDK bridge calls for the finance web view by reading and writing the P2P
 * open-account status held by P2POpenAccountHelper, then answering the call.
 */
package unnamed;

import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.jssdk.JsSdkLog;
import com.beltezo.jssdk.JsSdkProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceJsSdkProvider extends JsSdkProviderImpl
{
    public FinanceJsSdkProvider( DefaultWebViewFragment webViewFragment )
    {
        super( webViewFragment );
    }

    @Override
    public void setStatusBarStyle( JsSdkProcessor.SdkCall sdkCall, int style )
    {
        // Style 1 marks the account as opened and posts a success event; style 0 stores 0; any
        // other value stores -1. Every branch answers success with an empty payload.
        if( style == 1 )
        {
            //已开通
            P2POpenAccountHelper.setOpenAccountStatus( 1 );
            EventBus.postToGroup( "", "finance.open_account.success" );
            sdkCall.respond( true, 0, "success", "" );
        }
        else if( style == 0 )
        {
            P2POpenAccountHelper.setOpenAccountStatus( 0 );
            sdkCall.respond( true, 0, "success", "" );
        }
        else
        {
            P2POpenAccountHelper.setOpenAccountStatus( -1 );
            sdkCall.respond( true, 0, "success", "" );
        }
    }

    @Override
    public void keepScreenOn( JsSdkProcessor.SdkCall sdkCall )
    {
        // Answers with a status of 1 when open-account is enabled and 0 otherwise. On a JSON error
        // only a log is written, and the call gets no response.
        try
        {
            int status = P2POpenAccountHelper.isOpenAccountEnabled()
                         ? 1
                         : 0;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "status", status );
            sdkCall.respond( true, 0, "success", jsonObject );
        }
        catch( JSONException e )
        {
            LogHelper.logCaught( "", JsSdkLog.logTag, "FinanceJsSdkProvider", e );
        }
    }
}
