/*
 * Provides list display items, each of which reports a fixed type number through getType.
 * TextMessage returns 0 and holds a code, which defaults to 0, and a text. CardMessage returns 1
 * and holds card fields that are read and written directly.
 */
package unnamed;

/**
 * 消息列表的显示数据类.
 */
public abstract class MessageItem {

    /**
     * Each subclass returns a constant, 0 for text and 1 for card.
     */
    public abstract int getType();

    public static class TextMessage extends MessageItem {

        public int code = 0;
        public String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    public static class CardMessage extends MessageItem {
        public int style;
        public String title;
        public String subtitle;
        public String imageUrl;
        public String content;
        public String buttonText;
        public boolean dismissible;
        public String tag;
        public String linkUrl;

        @Override
        public int getType() {
            return 1;
        }
    }
}
