/*
 * Passes its nullable listener to ProgressRequestBody3 and adds nothing else.
 */
package unnamed

class ProgressRequestBody : ProgressRequestBody3 {
    constructor(progressListener: ProgressListener2?) : super(progressListener)
}
