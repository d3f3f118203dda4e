/*
 * Lazily builds and caches a RelativeDateFormatter from two rule objects made through the
 * ClientFactory for the current locale, one also for the time zone. getBuilder creates the missing
 * rules and the formatter on first use; setLocale rebuilds any existing rules for the new locale
 * and drops the cached formatter, so the next getBuilder call creates a fresh one from them.
 */
package unnamed;

import java.util.Locale;
import java.util.TimeZone;

public class DateFormatConfig implements LocaleConfigurable {

    public Request2 dateRules;

    public QueryBuilder numberRules;

    public String locale;

    public TimeZone timeZone;

    public long offset;

    public ClientFactory source;

    public RelativeDateFormatter format;

    public DateFormatConfig(ClientFactory source) {
        this.source = source;
        this.locale = Locale.getDefault().toString();
        this.timeZone = TimeZone.getDefault();
    }

    @Override
    public DateFormatter getBuilder() {
        if (this.format == null) {
            // buildNumberConfig fills dateRules and buildDateConfig fills numberRules; each keeps
            // an existing value, so only missing rules are created.
            this.dateRules = this.buildNumberConfig();
            this.numberRules = this.buildDateConfig();
            this.format = this.createFormat();
        }
        return this.format;
    }

    @Override
    public LocaleConfigurable setLocale(String locale) {
        // The same locale string leaves the cache untouched; locale must be non-null because
        // equals is called on it.
        if (!locale.equals(this.locale)) {
            this.locale = locale;
            if (this.numberRules != null) {
                this.numberRules = this.numberRules.withName(locale);
            }
            if (this.dateRules != null) {
                this.dateRules = this.dateRules.withLocale(locale);
            }
            this.reset();
        }
        return this;
    }

    public QueryBuilder buildDateConfig() {
        if (this.numberRules == null) {
            this.numberRules = this.source.createRemoteSource().locale(this.locale).timeZone(this.timeZone).build();
        }
        return this.numberRules;
    }

    public Request2 buildNumberConfig() {
        if (this.dateRules == null) {
            this.dateRules = this.source.createDataSource().locale(this.locale).build();
        }
        return this.dateRules;
    }

    public RelativeDateFormatter createFormat() {
        return new RelativeDateFormatter(this.dateRules, this.numberRules, null, this.offset, this.locale, this.timeZone);
    }

    public void reset() {
        this.format = null;
    }
}
