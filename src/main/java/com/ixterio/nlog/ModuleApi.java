/*
 * Contract for a pluggable module: initialised with a ModuleContext, identified by name.
 */
package com.ixterio.nlog;

public interface ModuleApi {
    void init(ModuleContext context);

    String getName();
}
