/*
 * Lets a JS host register one callback for "precisionTaskCompleted" events. A permitted
 * ProcessorV1 handler is stored in mEventCall, and one lazily built receiver is registered on
 * EventBus. That receiver forwards each nonzero taskID from the event bundle as the JSON
 * {"taskId": n}. A handler with an empty callback name clears mEventCall and unregisters the
 * receiver. The receiver also unregisters itself if it fires while mEventCall is null.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.GroupedEventReceiver;
import unnamed.TypeMarker2;
import unnamed.EventBus;

@TypeMarker2
public class PrecisionTaskCompletedCbFunction extends WebFunctionImpl {
    private static final String TAG = "PrecisionTaskCompletedCbFunction";
    private GroupedEventReceiver eventObserver;
    private ZenlanixProvider.ProcessorV1 mEventCall;

    public PrecisionTaskCompletedCbFunction(Context context) {
        super(context);
    }

    public void setPrecisionTaskCompletedCallback(BridgeHandler bridgeHandler) {
        // A handler that fails the permission check or is not a ProcessorV1 is ignored without any
        // reply.
        if (JsHostAuthManager.getInstance().checkPermission3(bridgeHandler) && (bridgeHandler instanceof ZenlanixProvider.ProcessorV1)) {
            ZenlanixProvider.ProcessorV1 eventCall = (ZenlanixProvider.ProcessorV1) bridgeHandler;
            if (TextUtils.isEmpty(eventCall.getCallbackName())) {
                this.mEventCall = null;
                EventBus.unregister(this.eventObserver);
                return;
            }
            this.mEventCall = eventCall;
            // The receiver is built once and reused, and it reads mEventCall at dispatch time. So
            // after a later registration, events go to the newest handler.
            if (this.eventObserver == null) {
                this.eventObserver = new GroupedEventReceiver() {
                    @Override // unnamed.GroupedEventReceiver
                    public void onReceive2(String str, Bundle bundle) {
                        if (PrecisionTaskCompletedCbFunction.this.mEventCall == null) {
                            EventBus.unregister(this);
                            return;
                        }
                        // A missing bundle or a missing key yields 0, and that event is dropped.
                        long j = bundle != null ? bundle.getLong("taskID") : 0;
                        if (j != 0) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("taskId", j);
                            } catch (JSONException unused) {
                            }
                            PrecisionTaskCompletedCbFunction.this.mEventCall.sendCallback(jSONObject.toString());
                        }
                    }

                    @Override // unnamed.GroupedEventReceiver
                    public String[] getSupportedKeys() {
                        // Only this event key reaches onReceive2.
                        return new String[]{"precisionTaskCompleted"};
                    }

                    @Override // unnamed.GroupedEventReceiver
                    public String getGroup() {
                        return "";
                    }
                };
            }
            EventBus.register(this.eventObserver);
        }
    }
}
