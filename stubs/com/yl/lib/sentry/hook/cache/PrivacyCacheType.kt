// Stand-in for PrivacySentry (com.yl.lib.sentry), which no registry serves: where a cached privacy
// value is kept.
package com.yl.lib.sentry.hook.cache

enum class PrivacyCacheType {
    MEMORY,
    TIMELINESS_DISK,
    PERMANENT_DISK
}
