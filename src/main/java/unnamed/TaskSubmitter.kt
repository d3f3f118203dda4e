package unnamed

object TaskSubmitter {

    /**
     * 提交到主线程执行任务
     *
     * @param runnable 任务
     * @param taskName 任务名称
     */
    @JvmStatic
    fun runOnMainThread(runnable: Runnable, taskName: String) {
        FixedThreadExecutor.MAIN.execute(runnable, taskName)
    }

    /**
     * 提交到执行线程执行任务
     *
     * @param runnable 任务
     * @param taskName 任务名称
     */
    @JvmStatic
    fun runOnBackgroundThread(runnable: Runnable, taskName: String) {
        FixedThreadExecutor.BACKGROUND.execute(runnable, taskName)
    }


}
