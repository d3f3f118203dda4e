/*
 * Fixed one-element list. size is always 1, and get accepts only index 0, throwing
 * IndexOutOfBoundsException for any other index. Because add and set come from AbstractList, they
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;

public class SingletonList extends AbstractList
{
    public final Object value;

    public int size()
    {
        return 1;
    }

    public Object get(int i)
    {
        if (i != 0)
            throw new IndexOutOfBoundsException("" + i + " != 0");
        else
            return value;
    }

    public SingletonList(Object value)
    {
        this.value = value;
    }
}
