/*
 * Generic read, write and put contract that throws E, plus flush and release, which declare no
 * exception.
 */
package unnamed;

public interface BufferPipe<I, O, E extends Exception> {
    I read() throws E;

    O write() throws E;

    void put(I in) throws E;

    void flush();

    void release();
}
