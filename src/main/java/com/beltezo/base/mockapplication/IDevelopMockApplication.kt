/*
 * Optional marker interface; ApplicationManager appends its implementation last, and only when
 * ARouter finds one.
 */
package com.beltezo.base.mockapplication

interface IDevelopMockApplication : IMockApplication
