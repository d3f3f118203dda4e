package unnamed;

/**
 * A task that hands itself back to its owner when executed.
 */
public final class DispatchTask extends BaseTask2 {
    public final th1 dispatcher;

    public DispatchTask(th1 dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void execute() {
        dispatcher.l(this);
    }
}
