package unnamed;

/**
 * A row of the overtime card's list: a tracked record or transaction (TrackedItem) or the tip row
 * (OvertimeTransAdapter.TipItem); the adapter tells them apart by type.
 */
public interface OvertimeCardItem {
}
