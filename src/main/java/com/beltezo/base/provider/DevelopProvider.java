/*
 * Declares developer hooks: test-helper setup on the Application, a lab screen, a proxy address, a
 * boolean status flag and an auto BMS config string.
 */
package com.beltezo.base.provider;

import android.app.Application;
import android.content.Context;

import java.net.InetSocketAddress;

import unnamed.ContextInitializer;

public interface DevelopProvider extends ContextInitializer {

    @Override
    void init(Context context);

    void initTestHelper(Application context);

    void gotoLab(Context context);

    InetSocketAddress getProxyAddress();

    boolean getVasSonicStatus();

    String getAutoBMSConfig();

}
