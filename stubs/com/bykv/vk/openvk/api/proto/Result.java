// Stand-in for the Pangle (CSJ) SDK's bridge types (com.bykv.vk.openvk), which no registry serves:
// the result of a bridged call.
package com.bykv.vk.openvk.api.proto;

public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
