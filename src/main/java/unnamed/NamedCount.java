/*
 * Mutable holder that pairs a name with an int count, with plain getters and setters.
 */
package unnamed;

/**
 * a name and count object
 */
public class NamedCount extends FinanceUrlLauncher
{
    public String name;

    public int count;

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
