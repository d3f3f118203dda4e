/*
 * Fluent builder that takes a pattern and a time zone, then builds a QueryBuilder.
 */
package unnamed;

import java.util.TimeZone;

public interface ZoneRuleBuilder {

    ZoneRuleBuilder withPattern(String pattern);

    ZoneRuleBuilder withTimeZone(TimeZone timeZone);

    QueryBuilder build();

}
