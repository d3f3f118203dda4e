/*
 * Log event tagged with department and business IDs, under default module "act_log".
 */
package com.ixterio.nlog.actlog;

import com.ixterio.nlog.LogEvent;

public interface ActLogEvent extends LogEvent {

    String DEFAULT_MODULE = "act_log";

    String departmentID();

    String businessID();
}
