/*
 * Maps an object to the ScriptMethodProvider proxy that exposes its script-callable methods,
 * chosen by the canonical name of the object's class or of one of its superclasses. getProxy tests
 * the runtime class first and then moves up through getSuperclass. The most derived listed class
 * therefore wins, and a subclass of a listed class gets that class's proxy. A null object, or no
 * match within the walk, yields null.
 */
package com.beltezo.jsbridge.compiler.bbs;

import unnamed.ProxyProvider;
import unnamed.ScriptMethodProvider;

public final class JSProviderTable implements ProxyProvider {
    @Override
    public ScriptMethodProvider getProxy(Object instance) {
        if (instance == null) {
            return null;
        }
        // The counter caps the search at five classes: the runtime class plus four ancestors. Only
        // superclasses are followed, never interfaces.
        int maxWalk = 5;
        Class<?> cls = instance.getClass();
        // Walk up to five levels of the class hierarchy looking for a known provider
        do {
            // Anonymous and local classes have a null canonical name and are skipped. The continue
            // still runs the loop condition, so such a class counts against maxWalk.
            if (cls.getCanonicalName() == null) {
                cls = cls.getSuperclass();
                continue;
            }
            if (cls.getCanonicalName().equals("com.beltezo.bbs.biz.forum.presenter.ForumDetailPresenter")) {
                return new ForumDetailPresenterProxy((com.beltezo.bbs.biz.forum.presenter.ForumDetailPresenter) instance);
            }
            if (cls.getCanonicalName().equals("com.beltezo.bbs.biz.forum.fragment.FinanceForumFragment")) {
                return new FinanceForumFragmentProxy((com.beltezo.bbs.biz.forum.fragment.FinanceForumFragment) instance);
            }
            if (cls.getCanonicalName().equals("com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment")) {
                return new ForumDetailFragmentProxy((com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment) instance);
            }
            if (cls.getCanonicalName().equals("com.beltezo.bbs.vendor.js.BBSJsProvider")) {
                return new BBSJsProviderProxy((com.beltezo.bbs.vendor.js.BBSJsProvider) instance);
            }
            if (cls.getCanonicalName().equals("com.beltezo.bbs.vendor.js.ForumDetailShareFunction")) {
                return new ForumDetailShareFunctionProxy((com.beltezo.bbs.vendor.js.ForumDetailShareFunction) instance);
            }
            if (cls.getCanonicalName().equals("com.beltezo.bbs.vendor.js.WebSharePreviewFunction")) {
                return new WebSharePreviewFunctionProxy((com.beltezo.bbs.vendor.js.WebSharePreviewFunction) instance);
            }
            cls = cls.getSuperclass();
        } while (cls != null && --maxWalk > 0);

        return null;
    }
}
