package unnamed

import com.beltezo.biz.todocard.bean.TodoJobVo

/**
 * Orders a to-do list as the screens show it: unfinished jobs (isFinished 0) first, then the
 * "finished" separator row (TodoJobFinishTips, isFinished 2), then finished jobs (isFinished 1).
 * Jobs of the same state keep their stored order (the sort is stable): the tree gives no other key.
 */
class TodoJobComparator : Comparator<TodoJobVo> {
    override fun compare(o1: TodoJobVo, o2: TodoJobVo): Int = rank(o1) - rank(o2)

    private fun rank(job: TodoJobVo): Int = when (job.isFinished) {
        0 -> 0
        2 -> 1
        else -> 2
    }
}
