package unnamed;

/**
 * The view side of a presenter (T: the presenter type): the loading state every presenter drives.
 */
public interface BaseView<T> {
    void showLoading();

    void hideLoading();
}
