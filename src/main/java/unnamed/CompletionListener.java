package unnamed;

/** A callback to be notified on completion. */
public interface CompletionListener {

  /** Called on completion. */
  void onComplete();
}
