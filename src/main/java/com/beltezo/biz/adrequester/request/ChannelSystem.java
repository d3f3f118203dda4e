/*
 * Groups the channel system name constants under an annotation type whose source retention removes
 * it after compilation.
 */
package com.beltezo.biz.adrequester.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChannelSystem {
    String CHANNEL_SYSTEM_DEFAULT = "";
    String CHANNEL_SYSTEM_MYMONEY = "MyMoney";
    String CHANNEL_SYSTEM_SPLASH = "splash";
    String CHANNEL_SYSTEM_SHEQU = "shequ";
}
