package unnamed;

/**
 * A list's data; its rows are {@link Item}s, which tell their sort order, text and display style.
 */
public class ListData {

    public abstract static class Item {
        public abstract int getOrder();

        public abstract String getText();

        public abstract int getStyle();
    }
}
