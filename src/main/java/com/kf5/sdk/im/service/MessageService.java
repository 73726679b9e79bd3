/*
 * A bound service that exposes the engine's connection operations to clients through a single
 * binder. The binder forwards client calls to the public methods here, which delegate to
 * BaseService. Connection events flow back to clients through a broadcaster built over the
 * binder's callback list.
 */
package com.kf5.sdk.im.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.kf5.sdk.util.LogUtils;
import com.kf5Engine.service.BaseService;
import com.kf5Engine.service.callback.ActionCallBack;
import com.kf5Engine.service.callback.ConnectionCallback;

public class MessageService extends BaseService {
	private MessageServiceBinder binder;
	private String logTag ="kf5测试";
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(logTag,"创建服务");
		LogUtils.printLog("创建服务");
		// One binder is created per service instance and returned to every client that binds.
		binder = new MessageServiceBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.printLog("销毁服务");
		// Killing the list unregisters every client callback, and later register calls on it are
		// rejected.
		binder.callbacks.kill();
	}

	@Override
	protected ConnectionCallback createConnectionCallback() {
		// Reads binder.callbacks, so it only works once onCreate has assigned the binder. The
		// broadcaster then sees whatever clients are registered at the time of each event.
		return new MessageCallbackBroadcaster(binder.callbacks);
	}
	/**
	 * 发送bundle消息
	 */
	public void sendBundle(Bundle bundle){
		sendBundleData(bundle);
	}

	/**
	 * 开启聊天长连接
	 */
	public void connect(){
		startConnection();
	}

	/**
	 * 长连接是否是连接状态
	 * @return true 连接中 false 未连接
	 */
	public boolean isConnected(){
		return isConnectionAlive();
	}

	/**
	 * 断开连接
	 */
	public void disconnect(){
		stopConnection();
	}

	/**
	 * 通过actionCallBack返回执行结果
	 * @param actionCallBack 执行结果回调
	 * @param objects 任务执行需要的数据
	 */
	public void executeAction(ActionCallBack actionCallBack,Object... objects){
		performAction(actionCallBack,objects);
	}
}
