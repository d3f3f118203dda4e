package unnamed

/**
 * Stand-in: the listener MagicBoardView hands to its time panel (MagicTimeView). No caller in the
 * tree invokes a member of it, so it declares none yet.
 */
interface TimeChangeListener
