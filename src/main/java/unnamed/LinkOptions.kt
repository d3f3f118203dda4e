/*
 * Shared option sets for file operations that may or may not follow symbolic links. Following
 * links means no LinkOption but the FOLLOW_LINKS visit option. Not following means NOFOLLOW_LINKS
 * and no visit options.
 */
package unnamed

import java.nio.file.FileVisitOption
import java.nio.file.LinkOption

/**
 * Some helpers for frequently used link and visit options.
 */
object LinkOptions {
    private val noFollowLinkOptions = arrayOf(LinkOption.NOFOLLOW_LINKS)
    private val followLinkOptions: Array<out LinkOption> = emptyArray()

    fun linkOptions(followLinks: Boolean) = if (followLinks) followLinkOptions else noFollowLinkOptions

    private val noVisitOptions = emptySet<FileVisitOption>()
    private val followVisitOptions = setOf(FileVisitOption.FOLLOW_LINKS)

    fun visitOptions(followLinks: Boolean) = if (followLinks) followVisitOptions else noVisitOptions
}
