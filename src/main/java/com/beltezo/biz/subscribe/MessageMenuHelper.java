/*
 * Builds and handles a message's subscribe or do-not-disturb menu item. createMenuItem picks the
 * label from the message's current unsubscribed state, and toggleSubscribe later reads the label
 * shown in a TextView to decide what to do, so both rely on the same two label strings.
 * Subscribing runs directly, while unsubscribing first asks for confirmation in a dialog. Each
 * callback then sets the TextView to the opposite label, so a second tap performs the reverse
 * action.
 */
package com.beltezo.biz.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenlanix.lib.base.R;
import com.beltezo.BaseApplication;
import com.beltezo.model.Message;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.ui.dialog.SuiAlertDialog;
import com.ixterio.ui.toast.SuiToast;

import unnamed.ToastParams;

public class MessageMenuHelper {

    /**
     * Both labels are resolved once when the class loads; toggleSubscribe compares the displayed
     * text to them with equals, so any other text, or an empty one, does nothing.
     */
    public static final String unsubscribeLabel = BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_0);
    public static final String subscribeLabel = BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_1);

    //创建订阅/免打扰菜单项
    public static ToastParams createMenuItem(Context context, Message message) {
        // A null message or one that isUnsubscribeMessage rejects gets no menu item, and callers
        // receive null.
        if (canShowSubscribeItem(message)) {
            String menuTxt = unsubscribeLabel;
            // A message already unsubscribed gets the subscribe label; any other gets the
            // unsubscribe label.
            if (MessageUnsubscribeStatusHelper.isMessageUnsubscribed(message)) {
                menuTxt = subscribeLabel;
            }

            return new ToastParams(context, 0, 99, 0, menuTxt);
        } else {
            return null;
        }
    }

    //判断订阅菜单项能否显示
   public static boolean canShowSubscribeItem(Message message) {
        if (message != null) {
            if (MessageUnsubscribeStatusHelper.isUnsubscribeMessage(message)) {
                return true;
            }
        }
        return false;
   }

    //根据当前菜单文字，执行订阅或免打扰操作
    public static void toggleSubscribe(final Activity activity, final TextView textView, final Message message) {
        if (message == null) {
            return;
        }

        // Without a network a toast is shown and the method returns before the TextView is read.
        if (!NetworkUtils.isAvailable(BaseApplication.b)) {
            SuiToast.show(BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_2));
            return;
        }

        String text = textView.getText().toString();
        String messageName = message.getName();
        // An empty message name is replaced with a fallback string, which is used only inside the
        // confirmation dialog text.
        if (TextUtils.isEmpty(messageName)) {
            messageName = BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_3);
        }

        if (!TextUtils.isEmpty(text)) {
            if (subscribeLabel.equals(text)) {
                // The Runnable given to MessageSubscribeHelper sets the text to the same resource
                // as unsubscribeLabel, so the next tap offers unsubscribing.
                MessageSubscribeHelper.subscribe(activity, message.getUnsubscribeClassId(), new Runnable() {
                    @Override
                    public void run() {
                        if (textView != null) {
                            textView.setText(BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_0));
                        }
                    }
                });
            } else if (unsubscribeLabel.equals(text)) {
                // Unsubscribing needs confirmation: the dialog text is a prefix, the message name
                // and a suffix, and the cancel button passes a null listener, so cancelling leaves
                // everything unchanged.
                new SuiAlertDialog.Builder(activity)
                        .setTitle(BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_4))
                        .setMessage(BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_5) + messageName + BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_6))
                        .setPositiveButton(BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_7), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Runnable handed to unsubscribe sets the text to the same
                                // resource as subscribeLabel, so the next tap subscribes again.
                                MessageUnsubscribeStatusHelper.unsubscribe(activity, message.getUnsubscribeClassId(), new Runnable() {
                                    @Override
                                    public void run() {
                                        if (textView != null) {
                                            textView.setText(BaseApplication.b.getString(R.string.BaseMessageTitleActivity_res_id_1));
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton(BaseApplication.b.getString(R.string.action_cancel), null)
                        .show();
            }
        }
    }
}
