// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: told when a page's own layout is inflated into the guide.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
