/*
 * Array-backed last-in, first-out stack of dom4j Elements that doubles its capacity when full and
 * reports its top element as the current one. A topIndex of -1 means the stack is empty.
 */
package unnamed;

import org.dom4j.Element;

public class ItemStack implements CurrentSource {
    public Element[] items;
    public int topIndex = -1;
    public ItemListener listener = null;

    public ItemStack() {
        this(50);
    }

    public ItemStack(int capacity) {
        items = new Element[capacity];
    }

    public void clear() {
        topIndex = -1;
    }


    public Element peek() {
        return this.topIndex < 0 ? null : items[topIndex];
    }

    public Element pop() {
        // Returns null on an empty stack instead of throwing.
        return this.topIndex < 0 ? null : items[topIndex--];
    }

    public void push(Element node) {
        int length = this.items.length;
        // The index is increased first, so a stack of capacity 50 grows to 100 on the 51st push.
        if (++topIndex >= length) {
            grow(2 * length);
        }

        this.items[topIndex] = node;
    }

    public void grow(int newCapacity) {
        Element[] oldItems = this.items;
        this.items = new Element[newCapacity];
        System.arraycopy(oldItems, 0, this.items, 0, oldItems.length);
    }

    public void setListener(ItemListener l) {
        this.listener = l;
    }


    @Override
    public Element getCurrent() {
        return this.peek();
    }
}
