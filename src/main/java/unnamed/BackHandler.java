package unnamed;

/**
 * Back handling of a page that can show a web video full screen: its listener hears when the
 * video enters or leaves full screen (FullscreenVideoChromeClient.attach).
 */
public final class BackHandler {

    private BackHandler() {
    }

    public interface Listener {
        void onFullScreenChanged(boolean fullScreen);
    }
}
