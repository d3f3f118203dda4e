/*
 * Running float sum and count; when count reaches Integer.MAX_VALUE both are halved, which keeps
 * the mean about the same.
 */
package unnamed;

public class FloatAccumulator {

    public float total;

    public int count;

    public void add(float value) {
        total += value;
        count++;

        if (count == Integer.MAX_VALUE) {
            total = total / 2.0f;
            count /= 2;
        }
    }
}
