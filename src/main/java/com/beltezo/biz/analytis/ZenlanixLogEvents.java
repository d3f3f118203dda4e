package com.beltezo.biz.analytis;

import unnamed.EventTracker6;

/**
 * The app's event log in the forms the screens call it: clicks, page views and custom events,
 * each handed to EventTracker6 with its event type ("click", "view", "custom").
 */
public final class ZenlanixLogEvents {

    private ZenlanixLogEvents() {
    }

    public static void click(String title) {
        EventTracker6.logClickEvent(title);
    }

    public static void logClick(String title) {
        EventTracker6.logClickEvent(title);
    }

    public static void logClickEvent(String title) {
        EventTracker6.logClickEvent(title);
    }

    public static void logClick(String title, String custom1) {
        EventTracker6.logClickWithExtra(title, custom1);
    }

    public static void view(String title) {
        EventTracker6.logView(title);
    }

    public static void logView(String title) {
        EventTracker6.logView(title);
    }

    public static void logViewEvent(String title) {
        EventTracker6.logView(title);
    }

    public static void logView(String title, String custom1) {
        EventTracker6.logViewWithExtra(title, custom1);
    }

    public static void logEvent(String title) {
        EventTracker6.logEvent(title, "custom", "", null);
    }

    public static void logEvent(String title, String custom1) {
        EventTracker6.logEvent(title, "custom", custom1, null);
    }

    public static void logCustomEvent(String title, String custom1) {
        EventTracker6.logEvent(title, "custom", custom1, null);
    }

    public static void customEvent(String title, String custom1) {
        EventTracker6.logEvent(title, "custom", custom1, null);
    }

    /** A click whose extra data is JSON text. */
    public static void i(String title, String extraJson) {
        EventTracker6.logClickWithExtras(title, "", extraJson);
    }

    /** A page view whose extra data is JSON text. */
    public static void logViewWithExtras(String title, String extraJson) {
        EventTracker6.logViewWithExtras(title, "", extraJson);
    }
}
