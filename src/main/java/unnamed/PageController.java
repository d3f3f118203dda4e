/*
 * Declares creating a page view at a width and height, plus binding and unbinding.
 */
package unnamed;

public interface PageController {
    rx9 createPageView(int width, int height);
    void bindView(j48 crop);
    void unbindView();
}
