/*
 * Returns 0, 1, 2 and onward from a per-instance counter, one value per call to next.
 */
package unnamed;

/**
 * 生成唯一ID值
 */
public class IdGenerator {

    public long counter;

    public long next() {
        return counter++;
    }
}
