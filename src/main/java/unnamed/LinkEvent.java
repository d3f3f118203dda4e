package unnamed;

/**
 * What a link span hands its handler when selected (LinkSpan.setHandler, ImageLinkSpan.onSelected); the
 * tree's callers pass null and read nothing of it.
 */
public interface LinkEvent {
}
