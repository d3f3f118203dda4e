package unnamed;

/**
 * The source of a start/stop/pause/resume event; it declares no members.
 */
public interface StateSource {
}
