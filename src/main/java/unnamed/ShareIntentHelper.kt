/*
 * Shares one file through the system chooser from a single shared instance. It builds an
 * ACTION_SEND intent that grants read permission on the file URI. The URI comes from the app's
 * FileProvider on Android N and later, and is a plain file URI before that. Any exception is
 * logged and shown as a toast instead of being thrown to the caller.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.zenlanix.lib.base.R
import java.io.File

class ShareIntentHelper private constructor() {

    companion object{
        val instance = ShareIntentHelper()
    }

    /**
     * 分享文件传入Intent设置函数
     * @param ctx
     * @param f         要分享的文件
     * @param shareTitle     分享标题，为空的话用文件的name为分享标题
     */
    fun shareFile(ctx: Context, f: File, shareTitle: String = "") {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // NEW_TASK on the chooser below lets ctx be a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared by the app whose paths cover f.
                FileProvider.getUriForFile(ctx, "${ctx.packageName}.provider", f)
            } else {
                Uri.fromFile(f)
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "*/*"
            val str = if (shareTitle.isEmpty()) f.name else shareTitle
            ctx.startActivity(Intent.createChooser(intent, str).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Throwable) {
            val error = ctx.getString(R.string.social_share_error)
            LogHelper.logErrorWithThrowable("生意", "base", "IntentHelper", error, e)
            ToastUtils.show(error)
        }

    }

}
