package unnamed;

/**
 * An element of a device-info payload's positions; no member of it is read.
 */
public class PositionInfo {
}
