/*
 * Builds a JobScheduler content trigger, passing flags such as FLAG_NOTIFY_FOR_DESCENDANTS
 * straight to the platform constructor.
 */
package unnamed;

import android.app.job.JobInfo;
import android.net.Uri;

public final class JobTriggerFactory {

    /**
     * 内容触发器，在指定uri产生变更时触发
     */
     public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

}
