package unnamed;

/**
 * Simple representation of a String value.
 *
 */
public class StringValue extends FinanceUrlLauncher {
    public String text;

    public StringValue(String string) {
        this.text = string;
        // Every StringValue sets mode to 2; the text is stored unchanged.
        this.mode = 2;
    }

    public String getText() {
        return text;
    }
}
