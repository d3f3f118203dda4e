/*
 * Mutable holder for a single StringTemplate ST instance, null until it is assigned.
 */
package unnamed;

import org.stringtemplate.v4.ST;

public class TemplateHolder {
    public ST template;
}
