/*
 * Bound service that keeps a list of client Messengers and sends a shared integer state out to all
 * of them. A client binds and sends message 1 with its replyTo Messenger to register, or message 2
 * to leave. Message 3 stores arg1 as the state and sends it to each registered client as a new
 * message 3. All messages run one at a time on the handler's Looper thread.
 */
package com.beltezo.jsbridge.process;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JsBridgeRemoteService extends Service {

    /**
     * Built when the service object is constructed. onBind hands this same Messenger's binder to
     * every binding client.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());


    /**
     * Keeps track of all current registered clients.
     */
    public List<Messenger> clients = new ArrayList<>();

    /**
     * Holds the last state received in message 3. It starts at 0 and each new arg1 replaces it.
     */
    public int state = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }




    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // register client
                case 1:
                    // replyTo is added as it is, with no duplicate check. A client that registers
                    // twice is sent each state message twice.
                    clients.add(msg.replyTo);
                    break;
                // unregister client
                case 2:
                    // List.remove(Object) drops only the first equal entry, so a client that
                    // registered twice stays in the list once.
                    clients.remove(msg.replyTo);
                    break;
                // state change
                case 3:
                    state = msg.arg1;
                    // Walks backwards so that removing a dead client at index i does not shift the
                    // indexes still to be visited. A forward walk would skip the element after
                    // each removal.
                    for (int i = clients.size()-1; i>=0; i--) {
                        //向所有注册的Clients发送message
                        //如果clients不可达，销毁clients
                        try {
                            // Each client gets its own message with what 3, arg1 set to the new
                            // state and arg2 set to 0.
                            clients.get(i).send(Message.obtain(null, 3, state, 0));
                        } catch (RemoteException e) {
                            clients.remove(i);
                        }
                    }
                    break;
                // accepted without any action
                case 10086:
                    break;
                // Any other what value goes to the base Handler, whose handleMessage does nothing.
                default:
                    super.handleMessage(msg);
            }
        }
    }

}
