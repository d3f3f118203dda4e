/*
 * Filters web page events against URL rules taken from ad triggers, and dispatches an ad action
 * when a page URL matches. registerListeners wires one H5TriggerListener into page-load, web-event
 * and PrecisionAdManager callbacks. onTriggersReset rebuilds the shared static triggerRules from
 * each BaseH5Trigger's allow and deny lists. onPageStarted and onEvent then test the current URL
 * against those rules while holding the list's lock. Each rule lowercases its keywords and matches
 * by substring, checking deny keywords before allow keywords.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.BaseH5Trigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.List;

public final class H5TriggerRegistry {

    /**
     * Each call builds a new listener and registers that same instance three times, so calling it
     * again adds a second set of callbacks that share the same static rules.
     */
    public static void registerListeners() {
        H5TriggerListener listener = new H5TriggerListener();
        WebListenerRegistry.registerEventListener(listener);
        WebListenerRegistry.registerEventHandler(listener);
        PrecisionAdManager.getInstance().addListener(listener);
    }

    public static final class H5TriggerListener implements PageLoadListener,
            WebEventHandler, TriggerListener {

        /**
         * Static, so every listener instance shares it; each read and each replacement in this
         * class locks on this list object.
         */
        public static final List<UrlRule> triggerRules = new ArrayList<>();

        public H5TriggerListener() {
        }

        @Override
        public void onEvent(WebContext context) {
            // Nothing is dispatched when the event carries no WebView or the WebView has no URL
            // yet.
            WebView webView = context.getWebView();
            if (webView == null) {
                return;
            }
            String url = webView.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            boolean match;
            synchronized (triggerRules) {
                match = matchesUrl(url);
            }

            if (match) {
                String page = AccountBookService.getStoreId();
                H5TriggerEvent event = new H5TriggerEvent(
                        30002, page, url);
                // Content-change events dispatch code 30002 and page starts dispatch 30001, each
                // with the current book's store id and the URL.
                AdDispatcher.dispatchAction(event);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            boolean match;
            synchronized (triggerRules) {
                match = matchesUrl(url);
            }

            if (match) {
                String page = AccountBookService.getStoreId();
                H5TriggerEvent event = new H5TriggerEvent(
                        30001, page, url);
                AdDispatcher.dispatchAction(event);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // NOOP
        }

        /**
         * A null or empty trigger list returns early and leaves the previous rules in place rather
         * than clearing them.
         */
        @Override
        public void onTriggersReset(List<ActionTrigger<? extends ITrigger>> triggers) {


            if (triggers == null || triggers.isEmpty()) {
                return;
            }

            // Rules are built into a local list first and swapped in under the lock, so a
            // concurrent URL check sees either the old rules or the full new set. Triggers whose
            // payload is not a BaseH5Trigger add no rule.
            List<UrlRule> rules = new ArrayList<>();
            for (ActionTrigger<? extends ITrigger> trigger : triggers) {
                if (trigger == null) {
                    continue;
                }
                ITrigger triggerObj = trigger.getTrigger();
                if (!(triggerObj instanceof BaseH5Trigger)) {
                    continue;
                }
                BaseH5Trigger h5Trigger = (BaseH5Trigger)triggerObj;
                if (h5Trigger == null) {
                    continue;
                }

                rules.add(createRule(h5Trigger.getAllowUrls(), h5Trigger.getDenyUrls()));
            }

            synchronized (triggerRules) {
                triggerRules.clear();
                triggerRules.addAll(rules);
            }
        }

        public static UrlRule createRule(List<String> allowUrls, List<String> denyUrls) {
            return new UrlRule(allowUrls, denyUrls);
        }

        /**
         * Returns true as soon as one rule accepts the URL, and false for an empty rule list. It
         * does not lock triggerRules itself; both callers in this class hold the list's lock
         * around the call.
         */
        public final boolean matchesUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            boolean result = false;
            for (UrlRule rule : triggerRules) {
                if (rule.matches(url)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        @Override
        public void onTriggerResult(ActionTrigger<? extends ITrigger> trigger,
                StyleConfig config) {
        }

        @Override
        public void onTriggersLoaded(List<ActionTrigger<? extends ITrigger>> triggers) {

        }

        @Override
        public void onTriggerChanged(ActionTrigger<? extends ITrigger> trigger) {

        }

        @Override
        public void onAdEvent(PrecisionAdItem item, TriggerState state) {

        }
    }

    /**
     * A pair of lowercased keyword lists: a URL is accepted when it contains at least one include
     * keyword and no exclude keyword.
     */
    public static final class UrlRule {
        public List<String> includeKeywords;
        public List<String> excludeKeywords;

        /**
         *
         * @param allowUrls URL白名单
         * @param denyUrls  URL黑名单
         */
        public UrlRule(List<String> allowUrls,
                List<String> denyUrls) {


            // Null lists become empty, and both are then replaced by normalized copies, so the
            // caller's lists are not kept.
            this.includeKeywords = (allowUrls == null) ? new ArrayList<>() : allowUrls;
            this.excludeKeywords = (denyUrls == null) ? new ArrayList<>() : denyUrls;

            this.includeKeywords = normalizeKeywords(this.includeKeywords);
            this.excludeKeywords = normalizeKeywords(this.excludeKeywords);
        }

        /**
         * Drops null or empty entries and lowercases the rest. For example, ["Shop", "", null]
         * becomes ["shop"].
         */
        public final List<String> normalizeKeywords(List<String> keywords) {
            List<String> result = new ArrayList<>();

            if (keywords == null || keywords.isEmpty()) {
                return result;
            }

            for (String keyword : keywords) {
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                result.add(keyword.toLowerCase());
            }

            return result;
        }

        /**
         * 是否为受支持的URL
         *
         * @param url URL
         * @return true表示支持，false不支持
         */
        public boolean matches(String url) {
            if (containsAnyKeyword(url, this.excludeKeywords)) {
                return false;
            }

            return containsAnyKeyword(url, this.includeKeywords);
        }

        /**
         * Lowercases the URL and checks each keyword as a plain substring, iterating over a copy
         * of the keyword list.
         */
        public final boolean containsAnyKeyword(@NonNull String string, @NonNull List<String> keywords) {
            boolean result = false;
            List<String> definitelyKeywords = new ArrayList<>(keywords);
            string = string.toLowerCase();
            for (String keyword : definitelyKeywords) {
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                if (string.contains(keyword)) {
                    result = true;
                }
            }
            return result;
        }
    }
}
