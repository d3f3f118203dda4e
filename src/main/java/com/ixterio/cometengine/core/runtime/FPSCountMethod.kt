/*
 * Lists the three selectable FPS counting modes; the enum carries no data or behaviour.
 */
package com.ixterio.cometengine.core.runtime

enum class FPSCountMethod {
    FixedInterval,
    FixedFrameCount,
    RealTime,
}
