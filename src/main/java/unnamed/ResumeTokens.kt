package unnamed

/**
 * Resume with this token.
 */
internal val RESUME_TOKEN = oc9("RESUME_TOKEN")
