/*
 * Shared constants, namely fixed UUIDs and a flags value chosen by the running Android SDK level,
 * plus helpers that scale a long by 1000 in either direction.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import java.util.UUID;

public final class TimeUtil2 {

    /**
     * Picks one of two flag values depending on whether the SDK level is below 23.
     */
    public static final int DEFAULT_FLAGS = (Util.SDK_INT < 23) ? 1020 : 6396;

    public static final UUID EMPTY_UUID = new UUID(0L, 0L);

    public static final UUID PRIMARY_UUID = new UUID(1186680826959645954L, -5988876978535335093L);

    public static final UUID SECONDARY_UUID = new UUID(-2129748144642739255L, 8654423357094679310L);

    public static final UUID TERTIARY_UUID =  new UUID(-1301668207276963122L, -6645017420763422227L);

    public static final UUID QUATERNARY_UUID = new UUID(-7348484286925749626L, -6083546864340672619L);

    // The unset marker and Long.MIN_VALUE pass through unchanged.
    public static long toMillis(long value) {
        // The first sentinel equals Long.MIN_VALUE + 1; other values are multiplied, e.g. 5
        // becomes 5000, and they wrap on overflow as Java long arithmetic does.
        return (value == -9223372036854775807L || value == Long.MIN_VALUE) ? value : (value * 1000L);
    }

    public static long toSeconds(long value) {
        // Integer division truncates toward zero, e.g. 1999 gives 1 and -1999 gives -1.
        return (value == -9223372036854775807L || value == Long.MIN_VALUE) ? value : (value / 1000L);
    }
}
