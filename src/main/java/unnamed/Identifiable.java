/*
 * Interface whose nested Callback2 delivers one finished Identifiable through onComplete.
 */
package unnamed;

public interface Identifiable {

    interface Callback2<T extends Identifiable> {
        public void onComplete(T data);
    }
}
