/*
 * A check run against saved router data that returns a ResponseCode value; REQUEST_CONTINUE lets
 * the route proceed.
 */
package com.beltezo.vendor.router.interceptor;

public interface Condition {
    int request(RouterData router);
}
