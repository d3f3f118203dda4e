/*
 * Services given to a module: the Android context, formatter and handler registration, and lookup
 * of registered objects by action and type.
 */
package com.ixterio.nlog;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public interface ModuleContext {
    @NonNull
    Context getContext();

    void addEventFormatter(EventFormatter handler);

    void addEventHandler(EventHandler handler);
    <T> List<T> queryRegister(String action,Class<T> c);
}
