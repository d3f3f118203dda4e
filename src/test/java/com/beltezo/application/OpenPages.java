package com.beltezo.application;

import java.util.ArrayList;
import java.util.List;
import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;

/**
 * The pages (and services) a test opened, destroyed at its end, newest first: a page leaves the event bus only in
 * onDestroy, and an open one would take later tests' events.
 */
public final class OpenPages extends ExternalResource {
    private final List<ComponentController<?, ?>> pages = new ArrayList<>();

    public <C extends ComponentController<C, ?>> C keep(C page) {
        pages.add(page);
        return page;
    }

    @Override
    protected void after() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            ComponentController<?, ?> page = pages.get(i);
            if (page instanceof ActivityController) {
                ((ActivityController<?>) page).close(); // from the state it is in; a destroyed page is left
            } else {
                page.destroy();
            }
        }
    }
}
