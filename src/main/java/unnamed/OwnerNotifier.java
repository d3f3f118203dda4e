/*
 * When released, hands itself back to its owning decoder through releaseOutput.
 */
package unnamed;

public final class OwnerNotifier extends BaseTask2 {

    public final TextSubtitleDecoder owner;

    public OwnerNotifier(TextSubtitleDecoder owner) {
        this.owner = owner;
    }

    @Override
    public final void release() {
        owner.releaseOutput(this);
    }
}
