/*
 * Value store whose setTag names a class to create through its no-argument constructor; getValue
 * then returns that instance.
 */
package unnamed;

public class ReflectiveProvider<T> implements ValueStore<T> {
    public String className = null;
    public T instance = null;

    @Override
    public T getValue() {
        return this.instance;
    }

    @Override
    public void setTag(String tag) {
        this.className = tag;
        this.instantiate();
    }

    public void instantiate() {
        if (this.className != null) {
            try {
                // Tries the thread's context class loader first, then Class.forName; if both fail,
                // instance keeps its previous value.
                this.instance = (T) Thread.currentThread().getContextClassLoader().loadClass(this.className).newInstance();
            } catch (Exception e) {
                try {
                    this.instance = (T) Class.forName(this.className).newInstance();
                } catch (Exception ignored) {
                }
            }
        }

    }
}
