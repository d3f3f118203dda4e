package unnamed;

/**
 * The launcher icon badge under the name the badge update task uses; the work is BadgeHelper's.
 */
public final class BadgerManager {

    private BadgerManager() {
    }

    public static BadgeHelper getInstance() {
        return BadgeHelper.getInstance();
    }
}
