/*
 * Posted to the WebView's thread, it loads the script its PhotoTask prepared and then clears that
 * field.
 */
package unnamed;

public class PhotoCallbackTask implements Runnable{
    public final PhotoTask task;
    public PhotoCallbackTask(PhotoTask task){
        this.task = task;
    }
    public void run() {
        String script = task.script;
        task.view.loadUrl(task.script);
        task.script = null;
    }
}
