package unnamed;

/**
 * The permission request callback ({@link PermissionCallback}) under the name most callers use.
 */
public interface StringArrayCallback extends PermissionCallback {
}
