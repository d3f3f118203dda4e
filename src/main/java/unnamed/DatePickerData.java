/*
 * Builds date and time picker labels once, when the class is first loaded, and exposes them as
 * shared static arrays. Month names, week names and the year suffix all come from string resources
 * read through BaseApplication.application, so that object must be usable before anything touches
 * this class. The static block then fills the numeric arrays in place, and every caller reads the
 * same array instances.
 */
package unnamed;

import com.zenlanix.lib.base.R;

public class DatePickerData {
    /**
     * Twelve entries, index 0 through 11, read from consecutive resource ids in order.
     */
    public static final String[] monthNames = { BaseApplication.application.getString(R.string.DatePickerConstants_res_id_0)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_1)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_2)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_3)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_4)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_5)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_6)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_7)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_8)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_9)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_10)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_11)};

    /**
     * Seven entries read from the next resource ids in turn; which day sits at index 0 follows the
     * resource order.
     */
    public static final String[] weekNames = { BaseApplication.application.getString(R.string.DatePickerConstants_res_id_12)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_13)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_14)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_15)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_16)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_17)
            , BaseApplication.application.getString(R.string.DatePickerConstants_res_id_18)};

    //空白字符串
    public static final String[] blankStrings = { "", "" };

    //小时
    public static final String[] hourStrings = new String[24];
    public static final String[] hourLabels = new String[24];

    //分钟
    public static final String[] minuteStrings = new String[60];

    public static final String[] yearStrings = new String[131];

    static {

        // Hour and minute labels are plain decimal with no zero padding, so index 5 gives "5"
        // rather than "05".
        for (int i = 0; i < 24; i++) {
            hourStrings[i] = Integer.toString(i);
            hourLabels[i] = String.format("", i);
        }
        for (int i = 0; i < 60; i++) {
            minuteStrings[i] = Integer.toString(i);
        }
        // index starts at 0 while the year runs from 1970 to 2100 inclusive, which is 131 years
        // and matches the array size. Index 0 holds 1970 and index 130 holds 2100, each followed
        // by the same resource suffix.
        int index = 0;
        for (int i = 1970; i <= 2100; i++) {
            yearStrings[index++] = Integer.toString(i) + BaseApplication.application.getString(R.string.DatePickerConstants_res_id_19);
        }
    }
}
