package com.ixterio.library.advance.confirm

/**
 * Internal constant for row container action.
 * Represents an empty lambda function.
 */
internal val RowContainerAction = {}
