/*
 * Abstraction over a view's transform, size, visibility and enabled state, read through getters
 * and changed through setters and translateTo; getView may return null.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

public interface ViewController {
    @Nullable
    View getView();

    boolean isEnabled();

    float getScale();

    float getAlpha();

    float getRotation();

    int getWidth();

    int getHeight();

    int getVisibility();

    float getTranslationX();

    float getTranslationY();

    float getTranslationZ();

    void setScale(float scale);

    void setAlpha(float alpha);

    void setWidth(int width);

    void setHeight(int height);

    void setVisibility(int visibility);

    void setEnabled(boolean enabled);

    void translateTo(float x, float y, boolean isDeltaMovement);
}
