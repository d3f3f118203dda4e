/*
 * Request body that passes its listener to ProgressRequestBody3, with null as the second argument.
 */
package unnamed

class ProgressBodyWithListener(progressListener: ProgressListener2) : ProgressRequestBody3(progressListener, null)
