/*
 * Int stack over IntArrayList: push appends, topOffset reads the last value, and topLength removes
 * it.
 */
package unnamed;

public class IntStack extends IntArrayList {
    public final int topOffset(){
        return get(getSize() - 1);
    }
    public final int topLength(){
        return removeAt(getSize() - 1);
    }

    public final void push(int data){
        add(data);
    }
}
