/*
 * Marker interface; events implementing it are the ones GsonEventFormatter accepts.
 */
package com.ixterio.nlog;

public interface GsonLogEvent extends LogEvent {
}
