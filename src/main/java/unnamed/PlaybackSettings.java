package unnamed;

/**
 * Settings a source resolver resolves and hands out; no member of it is read.
 */
public class PlaybackSettings {
}
