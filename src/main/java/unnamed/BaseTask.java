package unnamed;

public abstract class BaseTask<T, D extends BottomBoardItem> {
    public String name;
    public BottomDataController request;

    public abstract void run(D bottomBoardItem);

    /** Called on the main thread with the loaded entry (BottomDataController.dispatchRefresh). */
    public abstract void onComplete(D bottomBoardItem);

    public String getName() {
        return this.name;
    }

    /**
     * Always throws NullPointerException; subclasses must override it before it is called.
     */
    public int getPriority() {
        throw null;
    }

    public TaskMetadata getMetadata() {
        return null;
    }
}
