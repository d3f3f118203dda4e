/*
 * Lets an implementer be handed a toolbar view through setToolbar.
 */
package unnamed;

import android.view.View;

public interface ToolbarOwner {
    void setToolbar(View toolbar);
}
