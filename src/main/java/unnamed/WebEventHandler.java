package unnamed;

public interface WebEventHandler {
    void onEvent(WebContext webContext);
}
