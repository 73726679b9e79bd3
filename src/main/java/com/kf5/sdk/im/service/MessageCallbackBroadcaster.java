/*
 * Relays every connection event from the engine to each client callback registered in a
 * RemoteCallbackList, usually in other processes. Each event method runs the same pattern: begin a
 * broadcast, call the matching method on every item with the same argument, then finish the
 * broadcast. The list is shared with the binder that registers and unregisters clients. Android
 * forbids starting a new broadcast while one is in progress, so each begin is paired with a finish
 * in the same method.
 */
package com.kf5.sdk.im.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.kf5Engine.service.callback.ConnectionCallback;

import im.engine.aidl.remote.MessageCallback;

public class MessageCallbackBroadcaster implements ConnectionCallback {

    /**
     * Owned by the binder and passed in. This class only reads it through broadcasts and never
     * registers or removes items.
     */
    private final RemoteCallbackList<MessageCallback> callbacks;

    public MessageCallbackBroadcaster(RemoteCallbackList<MessageCallback> mCallbackList) {
        this.callbacks = mCallbackList;
    }

    @Override
    public void onConnect() {
        // beginBroadcast snapshots the live callbacks and returns their count. Items must be read
        // by index through getBroadcastItem until finishBroadcast releases the snapshot.
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onConnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onConnectError(String connectErrorMsg) {
        // Same snapshot-and-loop pattern as onConnect, forwarding the error text unchanged to
        // every client.
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onConnectError(connectErrorMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onConnectTimeout(String timeOutMsg) {
        // Timeout text is forwarded to every registered client.
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onConnectTimeout(timeOutMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onDisconnect(String disConnectMsg) {
        // Disconnect text goes to every client. With zero registered clients the loop does
        // nothing, but the broadcast is still begun and finished.
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onDisconnect(disConnectMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onError(String errorMsg) {
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onError(errorMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onMessage(String message) {
        // Each incoming message string is delivered to all clients in snapshot order, with the
        // same per-client RemoteException handling.
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onMessage(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onReconnect(String reconnectMsg) {
        // The reconnect-related methods below forward their message strings to every client
        // unchanged.
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnect(reconnectMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onReconnectAttempt(String reconnectAttemptMsg) {
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnectAttempt(reconnectAttemptMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onReconnectError(String reconnectErrorMsg) {
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnectError(reconnectErrorMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    @Override
    public void onReconnectFailed(String reconnectFailedMsg) {

        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnectFailed(reconnectFailedMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();

    }

    @Override
    public void onReconnecting(String reconnectingMsg) {
        int N = beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                callbacks.getBroadcastItem(i).onReconnecting(reconnectingMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finishBroadcast();
    }

    /**
     * Thin wrappers over the list's pair of calls. Every event method calls both, in this order.
     */
    private int beginBroadcast() {
        return callbacks.beginBroadcast();
    }

    private void finishBroadcast() {
        callbacks.finishBroadcast();
    }
}
