/*
 * Marker interface that ApplicationManager resolves through ARouter to receive the lifecycle
 * callbacks.
 */
package com.beltezo.base.mockapplication

interface IHybridSdkMockApplication : IMockApplication
