package unnamed;

public interface TokenInfo extends TypedToken {
	@Override
	public int getType();

	/**
	 * Stores the index given as stackIndex for this token.
	 */
	public void setTokenIndex(int stackIndex);

}
