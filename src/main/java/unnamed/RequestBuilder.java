/*
 * Builds requests for a locale, using a lazily created, cached handler and copy-on-write options.
 * build() hands the current options object to the new request and sets dirty. The next change
 * through mutableOptions then works on a copy and never alters a request that was already built.
 */
package unnamed;

import java.util.Locale;

public class RequestBuilder implements RequestBuilderApi {
   public boolean dirty;
   public RequestHandler cachedHandler;
   public String locale;
   public final RequestFactory factory;
   public Options options;
   public RequestBuilder(RequestFactory factory) {
      this.factory = factory;
      this.options = new Options();
      this.locale = Locale.getDefault().toString();
   }

   @Override public RequestBuilderApi setEnabled(boolean enabled) {
      mutableOptions().logEnabled = enabled;
      return this;
   }

   @Override public RequestBuilderApi setLocale(String locale) {
      // invalidate cached handler when locale changes
      cachedHandler = null;
      this.locale = locale;
      return this;
   }

   @Override public Request2 build() {
      dirty = true;
      return new RepeatFormatter(this, locale, resolveDefault(), options);
   }

   /**
    * Creates the handler for the current locale on first use; setLocale clears it, so the next
    * build uses the new locale.
    */
   public RequestHandler resolveDefault() {
      if (cachedHandler == null) {
         cachedHandler = factory.create(locale);
      }
      return cachedHandler;
   }

   /**
    * Not cached: each call asks the factory again.
    */
   public RequestHandler resolve(String locale) {
      return factory.create(locale);
   }

   // options are shared with built requests, so copy them before changing
   public final Options mutableOptions() {
      if (dirty) {
         options = options.copy();
         dirty = false;
      }
      return options;
   }


   public static class Options {
      public byte level = 2;
      public boolean logEnabled = true;
      public byte mode = 0;
      public byte policy = 0;
      public boolean cacheEnabled = true;

      public Options copy() {
         Options o = new Options();
         o.cacheEnabled = this.cacheEnabled;
         o.logEnabled = this.logEnabled;
         o.level = this.level;
         o.mode = this.mode;
         o.policy = this.policy;
         return o;
      }
   }
}
