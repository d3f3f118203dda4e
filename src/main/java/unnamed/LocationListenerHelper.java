/*
 * Static default bodies for LocationListenerCompat callbacks: provider, status and GPS-status
 * events do nothing, and a location batch is replayed to the listener one entry at a time.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationListenerCompat;

import java.util.List;

public final class LocationListenerHelper {
    public static void onProviderEnabled(LocationListenerCompat locationListenerCompat, @NonNull String str) {
    }

    public static void onProviderDisabled(LocationListenerCompat locationListenerCompat, @NonNull String str) {
    }

    public static void onStatusChanged(LocationListenerCompat locationListenerCompat, @NonNull String str, int i, @Nullable Bundle bundle) {
    }

    public static void onGpsStatusChanged(LocationListenerCompat locationListenerCompat, int i) {
    }

    public static void onLocationBatch(LocationListenerCompat locationListenerCompat, @NonNull List list) {
        // Entries go to onLocationChanged in list order; an empty list makes no calls, and a
        // non-Location entry fails the cast.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            locationListenerCompat.onLocationChanged((Location) list.get(i));
        }
    }
}
