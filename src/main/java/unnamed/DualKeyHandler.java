/*
 * Two abstract handlers, each mapping a key plus extra data to a result.
 */
package unnamed;

public abstract class DualKeyHandler<K, V, D> {
	public abstract V handleSecond(K key, D d) ;
	public abstract V handleFirst(K key, D d) ;
}
