// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a loaded ad handed back from a custom adapter.
package com.anythink.core.api;

public abstract class BaseAd {
}
