/*
 * Single-method interface that maps a SyncLogs entity to a long time value.
 */
package unnamed;

import com.beltezo.sync.core.model.SyncLogs;

//获取SyncLogEntity中的时间
public interface TimeResolver {
    long resolveMillis(SyncLogs entity);
}
