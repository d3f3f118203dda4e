package unnamed;

public class PlaybackController2 {
	
	public SQLiteManager.OpenOptions player;
	/**
	 * Every call looks up the instance for the stored options at call time rather than holding
	 * one.
	 */
	public PlaybackController2(SQLiteManager.OpenOptions player) {
		this.player = player;
	}
	
	public final void start() {
		SQLiteManager.getInstance(player).beginTransaction2();
	}
	public final void stop() {
		SQLiteManager.getInstance(player).endTransaction2();
	}
	public final void release() {
		SQLiteManager.getInstance(player).setTransactionSuccessful2();
	}
}
