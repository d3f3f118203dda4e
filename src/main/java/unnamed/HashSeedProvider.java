package unnamed;

/**
 * The version of the book database this app writes (its upgrade listener's target), which a
 * book's base info names before its sync.
 */
public final class HashSeedProvider {

    public static int getSeed() {
        return DaoManager.createKeyValueStore("").getVersion();
    }
}
