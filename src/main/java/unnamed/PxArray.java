/*
 * Immutable-size wrapper around a TrackGroup array with lookup, value equality and a lazily cached
 * hash. The constructor keeps the given array itself, so the caller must not change it afterwards.
 */
package unnamed;

import java.util.Arrays;

public final class PxArray {
  /**
   * Built from zero varargs, so it has size 0.
   */
  public static final PxArray EMPTY = new PxArray();

  /**
   * A value of 0 means the hash has not been computed yet. An array whose real hash is 0 is
   * recomputed on each call.
   */
  public int cachedHash;
  public final TrackGroup[] elements;
  public final int size;

  public PxArray(TrackGroup... trackGroupArr) {
    this.elements = trackGroupArr;
    this.size = trackGroupArr.length;
  }

  public TrackGroup getElement(int i) {
    return this.elements[i];
  }

  /**
   * Matches by reference (==), not equals(), so an equal but distinct TrackGroup returns -1.
   */
  public int indexOf(TrackGroup trackGroup) {
    for (int i = 0; i < this.size; i++) {
      if (this.elements[i] == trackGroup) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj != null && PxArray.class == obj.getClass()) {
      PxArray px = (PxArray) obj;
      // Unlike indexOf, this compares elements with equals() through Arrays.equals.
      return this.size == px.size && Arrays.equals(this.elements, px.elements);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (this.cachedHash == 0) {
      this.cachedHash = Arrays.hashCode(this.elements);
    }
    return this.cachedHash;
  }
}
