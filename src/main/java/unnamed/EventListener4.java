package unnamed;

public interface EventListener4 {
    void onEvent(WebContext webContext);
}
