/*
 * Holds a ZXing BitMatrix and a Point2F array, both fixed at construction; the array is stored as
 * passed, not copied.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

public class CallParams {
    public final BitMatrix request;
    public final Point2F[] interceptors;

    public CallParams(BitMatrix request, Point2F[] interceptors) {
        this.request = request;
        this.interceptors = interceptors;
    }

    public final BitMatrix getRequest() {
        return request;
    }

    public final Point2F[] getInterceptors() {
        return interceptors;
    }
}
