/*
 * Badge executor for OPPO launchers: countMessages sets messageCount to the number of messages
 * whose type is in messageTypes, and applyBadge sends that count to the launcher badge content
 * provider, so countMessages must run first for the badge to be current.
 */
package com.beltezo.biz.message.badger;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.beltezo.model.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseBadgerExecutor;

public class OppoBadgerExecutor extends BaseBadgerExecutor {

    public Set<String> messageTypes = new HashSet<String>() {
        {
            add("SSJ-SQDZ");
            add("SQ-SQXX");
            add("SQ-LCZB");
            add("SSJ-SQHT");
            add("SSJ-SQTD");
        }
    };

    @Override
    public void countMessages(@NonNull List<Message> messages) {
        // Reset first so every call counts from zero; for example three messages, two with listed
        // types, give a count of 2.
        messageCount = 0;
        for (Message message : messages) {
            if (messageTypes.contains(message.getType())) {
                messageCount += 1;
            }
        }
    }

    @Override
    public void applyBadge(Context context, ComponentName componentName) {
        try {
            Bundle extra = new Bundle();
            extra.putInt("app_badge_count", messageCount);
            // Any exception from the provider call is swallowed, so the badge simply stays as it
            // was.
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, extra);
        } catch (Exception e) {

        }
    }
}
