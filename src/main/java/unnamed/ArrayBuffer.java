package unnamed;

/**
 * Holds an Object array together with a capacity and a count of used slots that starts at zero.
 */
public class ArrayBuffer {

    public int size = 0;
    public int capacity;
    public Object[] data;
}
