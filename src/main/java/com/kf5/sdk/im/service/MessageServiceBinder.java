/*
 * The AIDL stub that clients call across processes. Each connection call is forwarded to the
 * MessageService it was built with, and client callbacks are kept in a RemoteCallbackList. That
 * same list is handed to MessageCallbackBroadcaster, so registering here is what makes a client
 * receive connection events.
 */
package com.kf5.sdk.im.service;

import android.os.Bundle;
import android.os.RemoteCallbackList;

import com.kf5Engine.service.callback.ActionCallBack;

import im.engine.aidl.remote.MessageCallback;
import im.engine.aidl.remote.MessageServiceAidl;
import im.engine.aidl.remote.ResultCallback;

public class MessageServiceBinder extends MessageServiceAidl.MessageServiceStub {
    /**
     * Public because MessageService reads it to build the broadcaster and to kill it on destroy.
     */
    public RemoteCallbackList<MessageCallback> callbacks = new RemoteCallbackList<MessageCallback>();
    private MessageService service;

    public MessageServiceBinder(MessageService messageService) {
        service = messageService;
    }

    @Override
    public void sendBundle(Bundle bundle) {
        service.sendBundle(bundle);
    }

    @Override
    public void connect() {
        service.connect();
    }

    @Override
    public void disconnect() {
        service.disconnect();
    }
    @Override
	public boolean isConnected() {
		return service.isConnected();
	}

    @Override
    public void executeAction(String prams, final ResultCallback callback) {
        // The string parameter is passed as the single element of the varargs array. The result is
        // adapted to the client's ResultCallback.
        service.executeAction(new ActionCallBack() {
            @Override
            public void onResult(ActionCallBack.ActionResult actionResult, String result) {

                // Maps SUCCESS to 0 and FAILURE to -1. Any other enum value leaves the initial 0.
                int code = 0;
                switch (actionResult) {
                    case SUCCESS:
                        code = 0;
                        break;
                    case FAILURE:
                        code = -1;
                        break;
                }
                try {
                    callback.onResult(code, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, prams);
    }

    @Override
    public void registerCallback(MessageCallback cb) {
        // Registered callbacks are included in every later broadcast until unregistered or the
        // list is killed.
        callbacks.register(cb);
    }

    @Override
    public void unregisterCallback(MessageCallback cb) {
        callbacks.unregister(cb);
    }
}
