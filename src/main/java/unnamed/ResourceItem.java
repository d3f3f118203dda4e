/*
 * Media item with an id, a path, a sort time and display flags. Its equality, hash code and
 * ordering use sortTime and nothing else, so two different files with the same sortTime are equal
 * and collapse into one entry in a set.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

public class
ResourceItem implements Comparable {
    public long fileId;
    public String path;
    public long sortTime;
    public String prefix = "";
    public boolean selected = false;
    public int flags = 0;
    public boolean hidden = false;
    public String cachedName;
    public String source;
    public String mimeType;
    public long size;
    public Uri uri;
    public String thumbnail;

    public ResourceItem() {
    }

    public String getCachedName() {
        if (cachedName == null) {
            // Computed once and then cached. A positive fileId gives prefix plus id, so prefix
            // "img" and id 42 give "img42"; otherwise path is used, which may be null.
            if (fileId > 0) cachedName = prefix + fileId;
            else cachedName = path;
        }
        return cachedName;
    }

    public boolean hasFlags() {
        return flags != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return sortTime == ((ResourceItem) o).sortTime;
    }

    @Override
    public int hashCode() {
        return (int) (sortTime ^ (sortTime >>> 32));
    }

    @Override
    public int compareTo(@NonNull Object another) {
        ResourceItem ri = (ResourceItem) another;
        if (another != null)
            return compareLong(sortTime, ri.sortTime);
        else
            return 0;
    }

    // sorts newer (larger) values first
    public final int compareLong(long x, long y) {
        return (x == y) ? 0 : ((x < y) ? 1 : -1);
    }

    // only the low four bits of flags are considered
    public boolean hasFlag(int mask) {
        // For example, flags 0x12 with mask 0x10 gives false, because bit 4 is masked off; mask
        // 0x02 gives true.
        return (mask & flags & 0xf) != 0;
    }
}
