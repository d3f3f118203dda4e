package unnamed

/**
 * 在进度监听之上附加一个总进度比率 [ratio]
 */
class ProgressRatio(var ratio: Float, listener: ProgressListener) : ProgressRequestBody2(listener) {

}
