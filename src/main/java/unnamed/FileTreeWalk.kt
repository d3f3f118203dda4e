package unnamed

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.io.AccessDeniedException
import kotlin.io.FileWalkDirection

/**
 * A file tree walk.
 *
 * @param start walk root.
 * @param direction walk direction, [FileWalkDirection.TOP_DOWN] (by default) or [FileWalkDirection.BOTTOM_UP].
 * @param onEnter callback that is called before a directory is entered.
 *                If it returns `false`, directory entry is skipped.
 * @param onLeave callback that is called after a directory leaving.
 * @param onFail callback that is called if an I/O exception occurs.
 *               Second function parameter is an exception that has occurred.
 * @param maxDepth max depth of recursive traversal.
 */
internal class FileTreeWalk private constructor(
    private val start: File,
    private val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int = Int.MAX_VALUE
) : Sequence<File> {

    /**
     * Leaves all callbacks null and maxDepth unlimited.
     */
    constructor(start: File, direction: FileWalkDirection) : this(start, direction, null, null, null)

    /**
     * Every iterator starts a new walk from start and lists directories again.
     */
    override fun iterator(): Iterator<File> = FileTreeIterator()

    /** Abstract class that encapsulates file visiting in some order, beginning from a given [root] */
    private abstract class WalkState(val root: File) {
        /** Calculates next file in this state */
        abstract fun next(): File?
    }

    /** Abstract state for the directories */
    private abstract class DirectoryState(rootDir: File) : WalkState(rootDir)

    private inner class FileTreeIterator : AbstractIterator<File>() {

        // Stack of directory states, beginning from the start directory
        private val state = ArrayDeque<WalkState>()

        /**
         * A start that is neither a directory nor a file yields an empty sequence.
         */
        init {
            when {
                start.isDirectory -> state.push(directoryState(start))
                start.isFile -> state.push(SingleFileState(start))
                else -> done() // Neither directory nor file, so it doesn't exist
            }
        }

        override fun computeNext() {
            val nextFile = gotoNext()
            if (nextFile != null) {
                // successfully calculated next step
                setNext(nextFile)
            } else {
                done()
            }
        }

        // Finds the next file to report, walking the stack of states
        private tailrec fun gotoNext(): File? {
            // An empty stack means the whole walk is finished.
            val rootState = state.peek() ?: return null
            val step = rootState.next()

            // A null step means this state is exhausted: pop it and continue with its parent. The
            // state's own root, a plain file, or any entry once the stack holds maxDepth states is
            // reported as is; e.g. with maxDepth 1 the start's children are reported but
            // subdirectories are never entered, and onEnter is not called for them.
            return if (step == null) {
                state.pop()
                gotoNext()
            } else if (step == rootState.root || !step.isDirectory || state.size >= maxDepth) {
                step
            } else {
                // Proceed to a root directory
                state.push(directoryState(step))
                // A subdirectory is reported by its own new state (first for top-down, last for
                // bottom-up), not here.
                gotoNext()
            }
        }

        // State for a start path that is a single file
        private inner class SingleFileState(rootFile: File) : WalkState(rootFile) {

            // Has this file been reported already?
            private var visited: Boolean = false

            /**
             * Reports the file exactly once; the following null makes the walker pop this state.
             */
            override fun next(): File? =
                if (!visited) {
                    visited = true
                    root
                } else null
        }

        // Files of the directory are reported first, the directory itself after them (after-visit)
        private inner class BottomUpDirectoryState(rootDir: File) : DirectoryState(rootDir) {

            // Has root of this directory been reported?
            private var rootVisited: Boolean = false

            // List of files is not yet defined
            private var files: Array<File>? = null

            // Index of next file to visit
            private var index = 0

            // Listing of this directory failed
            private var failed = false

            override fun next(): File? {
                if (!failed && files == null) {
                    // Returning null here skips the whole directory: not listed, not reported, and
                    // onLeave is not called.
                    if (onEnter != null && onEnter.invoke(root) == false) {
                        return null
                    }
                    // listFiles gives null when the directory can't be read; failed stops further
                    // retries, and the directory itself is still reported.
                    files = root.listFiles()
                    if (files == null) {
                        onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                        failed = true
                    }
                }

                // Get more files from 'files' array, but only if directory successfully listed
                if (files != null && index < files!!.size) {
                    // Returns the current entry, then advances index.
                    return files!![index++]
                }

                // The last thing is returning directory after visiting it
                if (!rootVisited) {
                    rootVisited = true
                    return root
                } else {
                    // onLeave runs only after the directory itself has been reported.
                    onLeave?.invoke(root)
                    return null
                }
            }
        }

        // Beginning with root directory, it is reported at first, then we go deeper
        private inner class TopDownDirectoryState(rootDir: File) : DirectoryState(rootDir) {

            // Has root of this directory been reported?
            private var rootVisited: Boolean = false

            // List of files is not yet defined
            private var files: Array<File>? = null

            // Index of next file to visit
            private var index = 0

            override fun next(): File? {
                if (!rootVisited) {
                    // the root of this directory is reported first
                    if (onEnter?.invoke(root) == false)
                        // A skipped directory is neither reported nor listed, and onLeave is not
                        // called.
                        return null

                    rootVisited = true
                    return root
                }

                // all files of this directory have been reported
                if (files != null && index >= files!!.size) {
                    onLeave?.invoke(root)
                    return null
                }

                // Listing is deferred until after the root has been reported.
                if (files == null) {
                    // now, when root has been reported, we can try to load files
                    files = root.listFiles()
                    // On a listing failure both onFail and then onLeave are called.
                    if (files == null) {
                        onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                    }
                    // nothing to visit (no access or empty directory)
                    if (files == null || files!!.isEmpty()) {
                        // An empty or unreadable directory ends right away, but still calls
                        // onLeave.
                        onLeave?.invoke(root)
                        return null
                    }
                }

                return files!![index++]
            }
        }

        // Create proper state depending on the direction
        private fun directoryState(root: File): DirectoryState =
            when (direction) {
                // Direction decides whether a directory is reported before or after its entries.
                FileWalkDirection.TOP_DOWN -> TopDownDirectoryState(root)
                FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryState(root)
            }
    }
}
