package unnamed

/**
 * Base type of crop outlines (path / shape holders); it declares no members.
 */
interface BasePathHolder
