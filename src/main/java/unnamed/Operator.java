package unnamed;

/**
 * @param <Upstream>   被变换的对象的类型,
 * @param <Downstream> 变换后的对象的类型
 */
public interface Operator<Upstream, Downstream> {

}
