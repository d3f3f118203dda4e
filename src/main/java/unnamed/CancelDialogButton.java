/*
 * A share item that shows the cancel title and does nothing when executed.
 */
package unnamed;

public class CancelDialogButton implements ShareItem {
    @Override
    public String getTitle() {
        return "取消";
    }

    @Override
    public void execute() {

    }
}
