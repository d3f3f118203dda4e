/*
 * Fills in AdEvent fields the caller left null, just before logging. Device and user fields come
 * from context.globalParams, did from DeviceInfo3.getImei, networkType from NetworkUtils2, and
 * eventTime from the clock. Most other fields default to "". Only null counts as missing, so an
 * empty string set by the caller is kept.
 */
package com.ixterio.nlog;

import unnamed.DeviceInfo3;
import unnamed.NetworkUtils2;

class AdEventHandler implements EventHandler {

    public AdEventHandler() {
    }

    /**
     * Returns false for null and for every event type other than AdEvent.
     */
    @Override
    public boolean canHandle(LogEvent event) {
        return event instanceof AdEvent;
    }

    /**
     * The event is cast without a check, so handle must only be called after canHandle returned
     * true; any other event throws ClassCastException. The event is changed in place.
     */
    @Override
    public void handle(ExecuteContext context, LogEvent event) {
        AdEvent adEvent = (AdEvent) event;
        if (adEvent.udid == null) {
            adEvent.udid = context.globalParams.getUdid();
        }
        if (adEvent.userName == null) {
            adEvent.userName = context.globalParams.getUserName();
        }
        if (adEvent.systemName == null) {
            adEvent.systemName = context.globalParams.getSystemName();
        }
        if (adEvent.systemVersion == null) {
            adEvent.systemVersion = context.globalParams.getSystemVersion();
        }
        if (adEvent.productName == null) {
            adEvent.productName = context.globalParams.getProductName();
        }
        if (adEvent.productVersion == null) {
            adEvent.productVersion = context.globalParams.getProductVersion();
        }
        if (adEvent.model == null) {
            adEvent.model = context.globalParams.getModel();
        }
        if (adEvent.did == null) {
            // did uses the application context from ExecuteContext instead of globalParams.
            adEvent.did = DeviceInfo3.getImei(context.appContext);
        }
        if (adEvent.vendor == null) {
            adEvent.vendor = context.globalParams.getVendor();
        }
        if (adEvent.networkType == null) {
            adEvent.networkType = NetworkUtils2.getNetworkName(context.appContext);
        }
        if (adEvent.carrier == null) {
            adEvent.carrier = context.globalParams.getCarrier();
        }
        // Latitude and longitude are not looked up here; they stay "" unless the caller set them.
        if (adEvent.latitude == null) {
            adEvent.latitude = "";
        }
        if (adEvent.longitude == null) {
            adEvent.longitude = "";
        }
        if (adEvent.eType == null) {
            adEvent.eType = "";
        }
        if (adEvent.exceptionOpr == null) {
            adEvent.exceptionOpr = "";
        }
        if (adEvent.eventTime == null) {
            // For example, a call made 1,234 ms after the epoch would store "1234".
            adEvent.eventTime = String.valueOf(System.currentTimeMillis());
        }
        if (adEvent.fromTag == null) {
            adEvent.fromTag = "";
        }
        if (adEvent.requestId == null) {
            adEvent.requestId = "";
        }
        if (adEvent.planId == null) {
            adEvent.planId = "";
        }
        if (adEvent.origId == null) {
            adEvent.origId = "";
        }
        if (adEvent.positionId == null) {
            adEvent.positionId = "";
        }
        if (adEvent.positionIndex == null) {
            adEvent.positionIndex = "";
        }
        if (adEvent.sessionId == null) {
            adEvent.sessionId = "";
        }
    }
}
