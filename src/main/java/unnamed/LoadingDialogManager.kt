/*
 * Keeps one ProgressDialog2 per LifecycleOwner in dialogs. showDialog re-shows an existing dialog
 * with the new text, or creates and stores one. dismissDialog dismisses the dialog but leaves its
 * map entry, so a later show reuses it.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.beltezo.base.mvvm.DialogLifecycleObserver

object LoadingDialogManager {



   @JvmStatic
   val dialogs: MutableMap<LifecycleOwner, ProgressDialog2> =  LinkedHashMap()

   private val lifecycleObserver = DialogLifecycleObserver()



    /**
     * 显示加载弹窗，如果已有弹窗，则更新文案
     */
    @JvmStatic
    public fun showDialog(owner: LifecycleOwner, msg: String) {
        // Only an Activity, or a Fragment with an attached context, can host a dialog; any other
        // owner makes the call do nothing.
        val context =  if (owner is Activity){
           owner as Context
        }else if (owner is Fragment){
            owner.context
        }else null
        if (context == null) return
        var dialog =  dialogs.get(owner)
        if (dialog != null) {
            dialog.setMessage(msg)
            dialog.show()
        }
        if (dialog == null) {
            dialog =  ProgressDialog2.FACTORY.createWithMessage(context, msg)
            dialogs.put(owner,dialog)
            // The shared observer is registered only when a new dialog is created for an owner.
            owner.lifecycle.addObserver(lifecycleObserver)
        }

    }



    /**
     * 关闭指定对话框
     */
    @JvmStatic
    fun dismissDialog(owner: LifecycleOwner) {
        val dialog: Dialog? = dialogs.get(owner)
        if (dialog != null) {
            dialog.dismiss()
        }
    }





}
