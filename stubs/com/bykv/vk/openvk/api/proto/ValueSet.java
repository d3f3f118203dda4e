// Stand-in for the Pangle (CSJ) SDK's bridge types (com.bykv.vk.openvk), which no registry serves:
// a set of values handed across the bridge.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
}
