package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.util.TimeZone;

/**
 * Writes events through the system calendar provider under a calendar named "sui". Methods return
 * the RESULT_* codes; count and delete return a row count on success.
 */
public class CalendarEventHelper {
    public static int RESULT_OK = 1;
    public static int RESULT_NOT_FOUND = -1;
    public static int RESULT_NULL_CONTEXT = -2;
    public static int RESULT_NO_CALENDAR = -3;
    public static int RESULT_EMPTY_KEY = -4;
    public static int RESULT_ERROR = -10;
    public static String CALENDARS_URI = "content://com.android.calendar/calendars";
    public static String EVENTS_URI = "content://com.android.calendar/events";

    /**
     * Events with the same key are deleted before inserting, so one key keeps one event. Error
     * codes from countEventsByKey are not 0, so delete also runs then.
     */
    public static int addCalendarEvent(Context context, String key, String messageTitle, String messageDesc, long startTime, String messageRrule, boolean hasReminder) {
        if (countEventsByKey(context, key) == 0) {
            return insertEvent(context, key, messageTitle, messageDesc, startTime, messageRrule, hasReminder);
        }
        deleteEventByKey(context, key);
        return insertEvent(context, key, messageTitle, messageDesc, startTime, messageRrule, hasReminder);
    }

    public static long createCalendarAccount(Context context) {
        ContentValues values = new ContentValues();

        values.put("name", "sui");
        values.put("account_name", "sui");
        values.put("account_type", "sui");
        values.put("calendar_displayName", "随手记-记账提醒");
        values.put("visible", 1);
        values.put("calendar_color", Integer.valueOf(Color.parseColor("#F5A623")));
        values.put("calendar_access_level", 700);
        values.put("sync_events", 1);
        values.put("calendar_timezone", TimeZone.getDefault().getID());
        values.put("ownerAccount", "sui");
        values.put("canOrganizerRespond", 0);

        // The provider accepts a calendar insert only as a sync adapter with matching account_name
        // and account_type.
        Uri accountUri = Uri.parse(CALENDARS_URI).buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", "sui").appendQueryParameter("account_type", "sui").build();

        Uri result = context.getContentResolver().insert(accountUri, values);

        // -1 when the provider returns no Uri.
        return result == null ? -1L : ContentUris.parseId(result);
    }

    public static int insertEvent(Context context, String key, String messageTitle, String messageDesc, long startTime, String messageRrule, boolean hasReminder) {
        if (context == null) {
            return RESULT_NULL_CONTEXT;
        }
        // Creates the "sui" calendar first when none exists.
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return RESULT_NO_CALENDAR;
        }
        try {
            ContentValues event = new ContentValues();
            event.put("calendar_id", Integer.valueOf(calId));
            event.put("title", messageTitle);
            event.put("description", messageDesc);
            event.put("dtstart", Long.valueOf(startTime));
            // A recurring event takes a duration instead of an end time; P3600S is one hour.
            event.put("duration", "P3600S");
            event.put("hasAlarm", 1);
            event.put("rrule", messageRrule);
            event.put("eventStatus", 1);
            // The key is stored in customAppUri so countEventsByKey and deleteEventByKey can find
            // the event again.
            event.put("customAppUri", key);
            event.put("eventTimezone", TimeZone.getDefault().getID());

            Uri newEvent = context.getContentResolver().insert(Uri.parse(EVENTS_URI), event);
            if (newEvent == null) {
                return RESULT_ERROR;
            }

            if (hasReminder) {
                ContentValues reminder = new ContentValues();
                // A null event insert has already returned RESULT_ERROR above.
                reminder.put("event_id", Long.valueOf(ContentUris.parseId(newEvent)));
                // Zero minutes fires the reminder at the event's start.
                reminder.put("minutes", 0);
                reminder.put("method", 1);
                context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminder);
            }
            return RESULT_OK;
        } catch (Exception e) {
            LogHelper.logTag("", "CalendarUtil", "添加日历异常");
            return RESULT_ERROR;
        }
    }

    public static int getOrCreateCalendarId(Context context) {
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }
        long createCalendar = createCalendarAccount(context);
        // The created id is not used; the calendar is looked up again by name.
        return createCalendar >= 0 ? queryCalendarId(context) : -1;
    }

    public static int queryCalendarId(Context context) {
        int calendarId = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(CALENDARS_URI), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // If several calendars are named "sui", the last one read wins.
                while (cursor.moveToNext()) {
                    String calAccount = cursor.getString(cursor.getColumnIndex("name"));
                    if ("sui".equals(calAccount)) {
                        calendarId = cursor.getInt(cursor.getColumnIndex("_id"));
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logTag("", "CalendarUtil", "查询日历账户异常");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calendarId;
    }

    public static int deleteEventByKey(Context context, String key) {
        if (context == null) {
            return RESULT_NULL_CONTEXT;
        }
        if (TextUtils.isEmpty(key)) {
            return RESULT_EMPTY_KEY;
        }
        try {
            return context.getContentResolver().delete(Uri.parse(EVENTS_URI), "customAppUri =?", new String[]{key});
        } catch (Exception e) {
            LogHelper.logTag("", "CalendarUtil", "删除日历异常");
            return RESULT_ERROR;
        }
    }

    public static int countEventsByKey(Context context, String key) {
        if (context == null) {
            return RESULT_NULL_CONTEXT;
        }
        if (TextUtils.isEmpty(key)) {
            return RESULT_EMPTY_KEY;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(EVENTS_URI), null, "customAppUri =? ", new String[]{key}, null);
            if (cursor != null) {
                return cursor.getCount();
            }
            return RESULT_NOT_FOUND;
        } catch (Exception e) {
            LogHelper.logTag("", "CalendarUtil", "查询日历异常");
            return RESULT_ERROR;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
