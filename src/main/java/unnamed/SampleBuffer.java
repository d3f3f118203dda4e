/*
 * Plain holder of a float array, initially empty, plus two int fields.
 */
package unnamed;

public class SampleBuffer {
    public float[] samples = new float[0];
    public int sampleOffset;
    public int sampleCount;
}
