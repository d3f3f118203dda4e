package unnamed;

import com.beltezo.R;

/**
 * 标题帮助类
 */

public class MessageTitleHelper {

    /**
     * Any type other than 1, 2 or 3 returns an empty string, never null.
     */
    public static String getTitleByType(int type) {
        String title = "";

        switch (type) {
            case 1:
                title = BaseApplication.application.getString(R.string.Feedback_res_id_0);
                break;
            case 2:
                title = BaseApplication.application.getString(R.string.mymoney_common_res_id_523);
                break;
            case 3:
                title = BaseApplication.application.getString(R.string.mymoney_common_res_id_524);
                break;
        }

        return title;
    }
}
