package unnamed;

/**
 * What a link span hands its handler when selected (LinkSpan.setHandler, LinkSpan2.onSelected); the
 * tree's callers pass null and read nothing of it.
 */
public interface LinkEvent {
}
