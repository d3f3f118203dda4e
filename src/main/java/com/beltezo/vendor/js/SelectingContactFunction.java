/*
 * Lets the web host pick a phone contact and returns its display name and phone number. There are
 * two entries: requestSelectingContact, which answers through mCall.sendResult with JSON
 * code/message objects, and selectAndUploadContact, which answers through mJsCall.respond. Both
 * ask for READ_CONTACTS and then start a PICK activity with request code 7709. The picker is
 * launched from the caller's fragment if there is one, otherwise from the context cast to
 * Activity. onActivityResult reads the picked contact and replies on the path chosen by
 * mFromJSSDK. The fields hold only the most recent request, so overlapping requests overwrite each
 * other.
 */
package com.beltezo.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.beltezo.jssdk.JsSdkProcessor.SdkCall;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.BridgeHandler;
import unnamed.ContactSelectionListener;
import unnamed.LogHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;
import unnamed.TypeMarker2;

@TypeMarker2
public class SelectingContactFunction extends WebFunctionImpl implements ContactSelectionListener {
    private static final String TAG = "SelectingContactFunctio";
    private ZenlanixProvider.ProcessorV1 mCall;
    private Context mContext;
    /**
     * Set by each entry point before the permission request, it selects the reply channel that
     * onActivityResult uses.
     */
    private boolean mFromJSSDK;
    private SdkCall mJsCall;

    @Keep
    public SelectingContactFunction(Context context) {
        super(context);
    }

    /**
     * Used only on the bridge-handler path, because both callbacks rely on mCall. A denial sends
     * an empty JSON failure and shows a toast; a grant opens the picker.
     */
    private void checkContactsPermission(Context context) {
        PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(context).addPermission("android.permission.READ_CONTACTS").setCallback(new StringArrayCallback() {
            @Override
            public void onFailed(@NonNull String[] strArr) {
                SelectingContactFunction.this.mCall.sendResult(false, new JSONObject());
                ToastUtils.show(BaseApplication.getString(R.string.permission_request_contacts_record_desc));
            }

            @Override
            public void onSucceed(@NonNull String[] strArr) {
                SelectingContactFunction.this.selectContact();
            }
        }).build());
    }

    private void selectContact() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        // Without a fragment, mContext must be an Activity, or the cast below throws.
        Fragment fragment = this.mCall.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, 7709);
        } else {
            ((Activity) this.mContext).startActivityForResult(intent, 7709);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The superclass sees every result first; only request code 7709 is handled below.
        super.onActivityResult(i, i2, intent);
        if (7709 != i) {
            return;
        }
        // Taken for a non-OK result, which is answered as a cancel with code 3.
        if (i2 != Activity.RESULT_OK) {
            try {
                // The SdkCall path returns early. If mFromJSSDK is set but mJsCall is null, the
                // reply falls through to mCall.
                if (this.mFromJSSDK) {
                    SdkCall sdkCall = this.mJsCall;
                    if (sdkCall != null) {
                        sdkCall.respond(false, 3, "取消操作", "");
                        return;
                    }
                }
                if (this.mCall != null) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("code", 3);
                    jSONObject.put("message", "取消操作");
                    this.mCall.sendResult(false, jSONObject);
                }
            } catch (JSONException e) {
                LogHelper.error("", "base", TAG, e);
            }
        } else {
            Cursor query = null;
            Cursor cursor2 = null;
            try {
                // intent.getData() is the URI of the picked contact. Only its id, phone flag and
                // name are read.
                query = this.mContext.getContentResolver().query(intent.getData(), new String[]{"_id", "has_phone_number", "display_name"}, null, null, null);
                if (query != null) {
                    // An empty cursor replies code 1 on the SdkCall path or code 2 on the bridge
                    // path.
                    if (query.moveToFirst()) {
                        String string = query.getString(query.getColumnIndex("display_name"));
                        // The contact _id is used as the contact_id filter for the phone lookup.
                        String string2 = query.getString(query.getColumnIndexOrThrow("_id"));
                        // stays null when the contact has no phone number, so "phoneNum" is left out
                        String str = null;
                        if (query.getInt(query.getColumnIndexOrThrow("has_phone_number")) > 0) {
                            cursor2 = this.mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{string2}, null);
                            // Each row overwrites str, so a contact with two numbers returns the
                            // last one. In Phone rows, data1 holds the number.
                            while (cursor2 != null && cursor2.moveToNext()) {
                                str = cursor2.getString(cursor2.getColumnIndex("data1"));
                            }
                        }
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("displayName", string);
                        jSONObject2.put("phoneNum", str);
                        if (this.mFromJSSDK) {
                            this.mJsCall.respond(true, 0, "success", jSONObject2);
                        } else {
                            this.mCall.sendResult(true, jSONObject2);
                        }
                    } else if (this.mFromJSSDK) {
                        this.mJsCall.respond(false, 1, "没有获取联系人权限或者其他错误", "");
                    } else {
                        JSONObject jSONObject3 = new JSONObject();
                        jSONObject3.put("code", 2);
                        jSONObject3.put("message", "没有获取联系人权限或者其他错误");
                        this.mCall.sendResult(false, jSONObject3);
                    }
                } else if (this.mFromJSSDK) {
                    this.mJsCall.respond(false, 1, "没有联系人", "");
                } else {
                    JSONObject jSONObject4 = new JSONObject();
                    jSONObject4.put("code", 2);
                    jSONObject4.put("message", "没有联系人");
                    this.mCall.sendResult(false, jSONObject4);
                }
            } catch (Exception e) {
                // Any failure in the lookup, such as a revoked permission or missing result data,
                // lands here. The SdkCall path gets code 2 plus the exception message; the bridge
                // path gets an empty JSON failure.
                if (this.mFromJSSDK) {
                    this.mJsCall.respond(false, 2, "没有权限", e.getMessage());
                } else {
                    this.mCall.sendResult(false, new JSONObject());
                }
                LogHelper.error("", "base", TAG, e);
            } finally {
                // Both cursors are closed whichever branch ran, including the exception path.
                if (query != null) {
                    query.close();
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
            }
        }
    }

    public void requestSelectingContact(BridgeHandler bridgeHandler) {
        // A request that fails the permission check, or whose handler has no context, gets no
        // reply.
        if (JsHostAuthManager.getInstance().checkPermission3(bridgeHandler)) {
            ZenlanixProvider.ProcessorV1 eventCall = (ZenlanixProvider.ProcessorV1) bridgeHandler;
            Context context = eventCall.getContext();
            if (context != null) {
                this.mFromJSSDK = false;
                this.mContext = context;
                this.mCall = eventCall;
                checkContactsPermission(context);
            }
        }
    }

    public void requestSelectingContactV2(BridgeHandler bridgeHandler) {
        // Behaves exactly like requestSelectingContact.
        requestSelectingContact(bridgeHandler);
    }

    @Override // unnamed.ContactSelectionListener
    public void selectAndUploadContact(SdkCall sdkCall) {
        Context context = sdkCall.getContext();
        if (context != null) {
            this.mFromJSSDK = true;
            this.mJsCall = sdkCall;
            this.mContext = context;
            // Does the same permission request as checkContactsPermission. A denial here replies
            // code 2 with no toast, and a grant launches the picker from mJsCall's fragment or
            // from the context.
            PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(context).addPermission("android.permission.READ_CONTACTS").setCallback(new StringArrayCallback() {
                @Override
                public void onFailed(@NonNull String[] strArr) {
                    SelectingContactFunction.this.mJsCall.respond(false, 2, "没有权限", "");
                }

                @Override
                public void onSucceed(@NonNull String[] strArr) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.PICK");
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    Fragment fragment = SelectingContactFunction.this.mJsCall.getFragment();
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 7709);
                    } else {
                        ((Activity) SelectingContactFunction.this.mContext).startActivityForResult(intent, 7709);
                    }
                }
            }).build());
        }
    }
}
