/*
 * Connects a client to a service over Messenger IPC. On connect it sends message code 1 with its
 * own reply messenger and message code 3 with its hashCode as arg1. On disconnect it sends code 2
 * and clears its state. The public connected flag and serviceMessenger change only in these
 * binding callbacks, so callers should check connected before using serviceMessenger.
 */
package com.beltezo.jsbridge.process;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Create pkg:com.beltezo.jsbridge.process
 * Create class:RemoteConnection
 */
public class RemoteConnection implements ServiceConnection {
    public Messenger serviceMessenger = null;
    /**
     * Set as replyTo on outgoing messages so the service has a Messenger that delivers back into
     * IncomingHandler.
     */
    public Messenger replyMessenger = new Messenger(new IncomingHandler());

    public boolean connected;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 给服务端发送消息，说我已经完成了连接
        serviceMessenger = new Messenger(service);
        connected = true;
        // A failed send is ignored, and connected stays true even if neither message got through.
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
            Message msg2 = Message.obtain(null, 3, this.hashCode(), 0);
            serviceMessenger.send(msg2);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // 断开连接之后，在服务端删除自己的数据
        Messenger lastMessenger = serviceMessenger;
        serviceMessenger = null;
        connected = false;
        // 给服务端发送消息，说我断开了
        try {
            Message msg = Message.obtain(null, 2);
            msg.replyTo = replyMessenger;
            if (lastMessenger != null) {
                lastMessenger.send(msg);
            }
        } catch (RemoteException e) {
        }
    }

    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 10000 is consumed with no action, and every other code goes to the default
                // Handler.
                case 10000: {
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
