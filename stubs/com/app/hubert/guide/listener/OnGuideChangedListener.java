// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: told when a guide shows and when it is removed.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
