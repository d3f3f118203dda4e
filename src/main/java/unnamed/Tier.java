package unnamed;

/**
 * Ordered tiers, each with a rank and a stepped flag.
 */
public class Tier {

    /*==================================*
     *           constants              *
     *==================================*/

    public static final Tier LEVEL_0 =          new Tier( 0, false);

    public static final Tier LEVEL_1 =          new Tier( 1, true);

    public static final Tier LEVEL_2 =          new Tier( 2, false);

    public static final Tier LEVEL_3 =          new Tier( 3, true);

    public static final Tier LEVEL_4 =          new Tier( 4, false);

    public static final Tier LEVEL_5 =          new Tier( 5, true);

    public static final Tier LEVEL_6 =          new Tier( 6, false);

    public static final Tier LEVEL_7 =          new Tier( 7, true);

    public static final Tier LEVEL_8 =          new Tier( 8, false);

    public static final Tier LEVEL_9 =          new Tier( 9, true);

    public static final Tier LEVEL_10 =         new Tier( 10, false);

    /**
     * Shares rank 10 with LEVEL_10; only the stepped flag tells them apart.
     */
    public static final Tier LEVEL_10_ALT =     new Tier( 10, true);


    /**
     * Order matters: next() and previous() index this array by rank, and LEVEL_10_ALT sits last at
     * index 11.
     */
    public static final Tier[] LEVELS =  new Tier[] {
            LEVEL_0,
            LEVEL_1,
            LEVEL_2,
            LEVEL_3,
            LEVEL_4,
            LEVEL_5,
            LEVEL_6,
            LEVEL_7,
            LEVEL_8,
            LEVEL_9,
            LEVEL_10,
            LEVEL_10_ALT
    };


    /*==================================*
     *          attributes              *
     *==================================*/

    public final int rank;

    public final boolean stepped;

    /*==================================*
     *           constructors           *
     *==================================*/

    /**
     * create a tier
     *
     * @param rank       rank of the tier
     * @param stepped    whether this is the stepped variant of the rank
     */
    public Tier(int rank, boolean stepped) {
        this.rank = rank;
        this.stepped = stepped;
    }

    /*==================================*
     *         public methods           *
     *==================================*/

    /**
     * test if this tier precedes the other tier
     *
     * @param other other tier
     *
     * @return true if this tier precedes
     */
    public boolean precedes(Tier other) {
        // A lower rank always precedes. At equal rank only non-stepped tiers, plus LEVEL_9,
        // precede; so LEVEL_10 precedes LEVEL_10_ALT and itself, while LEVEL_10_ALT precedes
        // neither.
        return (rank < other.rank)
                || ((!stepped || (LEVEL_9 == this))
                && (rank == other.rank));
    }

    /**
     * get next level in upper direction
     *
     * @return next level
     */
    public Tier next() {
        if (!stepped) {
            // For example, LEVEL_2 gives LEVEL_3, and LEVEL_10 gives index 11, which is
            // LEVEL_10_ALT.
            return LEVELS[rank + 1];
        }
        return this;
    }

    /**
     * get next level in lower direction
     *
     * @return next level
     */
    public Tier previous() {
        if (stepped) {
            // LEVEL_3 gives LEVEL_2. LEVEL_10_ALT reaches LEVEL_9, which is stepped, so it falls
            // back to LEVEL_10, the tier sharing its rank.
            Tier ret = LEVELS[rank - 1];
            if (!ret.stepped) {
                return ret;
            }
            return LEVELS[rank];
        }
        return this;
    }
}
