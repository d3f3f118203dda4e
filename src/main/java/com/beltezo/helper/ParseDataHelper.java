package com.beltezo.helper;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates of the server's config entries, written "yyyy-MM-dd HH:mm:ss" (the form ConfigData and
 * PromoData write them back in).
 */
public final class ParseDataHelper {

    private ParseDataHelper() {
    }

    /**
     * The date the text names, or defaultDate when the text is empty or not in that form.
     */
    public static Date parseDate(String text, Date defaultDate) {
        if (TextUtils.isEmpty(text)) {
            return defaultDate;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return defaultDate;
        }
    }
}
