/*
 * Registers one compat per protocol version in a static table when the class loads. It hands them
 * out either by version number or by asking each one in turn whether it matches a Uri.
 */
package com.beltezo.vendor.router.compat;

import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * 提供不同版本的协议兼容
 */
public final class ProtocolCompatProvider {

    // 键为版本号，值为 IProtocolCompat
    private static final SparseArray<IProtocolCompat> sProtocolCompats = new SparseArray<>();

    static {
        sProtocolCompats.put(
                ProtocolCompatVersion.VERSION_1,
                new ProtocolV1Compat()
        );

        sProtocolCompats.put(
                ProtocolCompatVersion.VERSION_2,
                new ProtocolV2Compat()
        );
    }

    private ProtocolCompatProvider() {
    }

    @Nullable
    public static IProtocolCompat getProtocolCompat(int version) {
        // Returns null for any version not registered in the static block.
        return sProtocolCompats.get(version);
    }

    @Nullable
    public static IProtocolCompat match(Uri source) {
        // SparseArray iterates in ascending key order, so version 1 is asked before version 2 and
        // the first match wins.
        for (int index = 0, size = sProtocolCompats.size(); index < size; index++) {
            IProtocolCompat compat = sProtocolCompats.valueAt(index);
            if (compat == null) {
                continue;
            }
            if (compat.match(source)) {
                return compat;
            }
        }

        return null;
    }

}
