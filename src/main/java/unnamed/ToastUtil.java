package unnamed;

/** The same toast as {@link ToastUtils}, under the name some callers use. */
public class ToastUtil extends ToastUtils {
}
