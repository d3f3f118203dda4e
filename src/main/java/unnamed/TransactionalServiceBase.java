package unnamed;

public class TransactionalServiceBase {
	
	public SQLiteManager.OpenOptions player;
	/**
	 * Every call looks up the instance for the stored options at call time rather than holding
	 * one.
	 */
	public TransactionalServiceBase(SQLiteManager.OpenOptions player) {
		this.player = player;
	}
	
	public final void start() {
		SQLiteManager.getInstance(player).beginTransaction2();
	}
	public final void stop() {
		SQLiteManager.getInstance(player).endTransaction2();
	}
	// Its one caller (StockRecordServiceImpl) ends the transaction with release() in finally,
	// after setSuccessful().
	public final void release() {
		SQLiteManager.getInstance(player).endTransaction2();
	}

	// The forms the global services call.
	public final void readable() {
		start();
	}
	public final void beginTransaction() {
		start();
	}
	public final void setSuccessful() {
		SQLiteManager.getInstance(player).setTransactionSuccessful2();
	}
	public final void setTransactionSuccessful() {
		setSuccessful();
	}
	public final void endTransaction() {
		stop();
	}
}
