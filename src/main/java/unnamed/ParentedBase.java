/*
 * Abstract Host.Callback base that keeps a public, reassignable Parent reference.
 */
package unnamed;

public abstract class ParentedBase extends Host.Callback
{
	public Parent parent;

    public ParentedBase(Parent parent)
	{
		this.parent = parent;
	}
}
