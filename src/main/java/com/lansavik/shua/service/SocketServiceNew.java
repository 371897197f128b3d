/*
 * Runs a background service that starts a socket server thread and buffers outgoing Packets in a
 * shared queue. onCreate builds the queue first, then a ClientHelper that the receiver and the
 * ClientConnector both use, so initQueue must run before anything calls enqueue. Packets are added
 * by enqueue, and either taken one at a time with pollPacket or handed off as a batch by
 * flushQueue. That swaps in a new queue so later packets never mix into a batch already being
 * sent.
 */
package com.lansavik.shua.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lansavik.shua.socket.ClientConnector;
import com.lansavik.shua.socket.Connector;
import com.lansavik.shua.socket.Packet;
import com.lansavik.shua.socket.Receiver;
import com.lansavik.shua.socket.ReceiverFactory;
import com.lansavik.shua.ui.DaemonActivity;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SocketServiceNew extends Service {
	/**
	 * Every bind gets this binder; onUnbind returns false, so the system will not call onRebind on
	 * later binds.
	 */
	private SocketBinder binder = new SocketBinder(this);
	private SocketServiceNew service ;
	private ClientHelper clientHelper ;
	private Receiver receiver ;
	Connector connector ;
	ServerSocket serverSocket ;
	/**
	 * Raw type that holds Packets; initQueue replaces the object instead of clearing it, and
	 * flushQueue depends on that.
	 */
	ConcurrentLinkedQueue queue ;

	public static void start(Context context){
		context.startService(new Intent(context, SocketServiceNew.class));
	}

	// Starts the two worker threads for an accepted socket
	static void startSocketThreads(SocketServiceNew socketService, Socket socket) {
		Thread readThread = new Thread(new SocketReadTask(socketService, socket));
		Thread writeThread = new Thread(new SocketWriteTask(socketService, socket));
		readThread.start();
		writeThread.start();
	}

	// Swaps in a fresh queue and hands the pending one to a worker thread
	static void flushQueue(SocketServiceNew socketService) {
		// The old reference is captured before initQueue runs, so packets enqueued from here on
		// land in the new queue while QueueSender gets only the ones already pending.
		ConcurrentLinkedQueue pending = socketService.queue;
		socketService.initQueue();
		new Thread(new QueueSender(socketService, pending)).start();
	}

	static Packet pollPacket(SocketServiceNew socketService) {
		// ConcurrentLinkedQueue.poll returns null when the queue is empty, so callers get null
		// when nothing is pending.
		return (Packet) socketService.queue.poll();
	}

	final void initQueue(){
		queue = new ConcurrentLinkedQueue<Packet>();
	}


	public final void showDaemonActivity() {

		Intent activityIntent = new Intent(this,DaemonActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when a Service context, which has no task of its
		// own, starts an activity.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(activityIntent);
		System.out.println("show moniter activity");

	}


	public final void enqueue(Packet packet) {
		// ConcurrentLinkedQueue accepts no null elements, so a null packet throws
		// NullPointerException here.
		queue.add(packet);
	}

	
	/**
	 * Built during field initialisation, before onCreate runs.
	 */
	Handler handler = new ServiceHandler(this);
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public void onCreate() {
		service = this ;
		initQueue();
		clientHelper = new ClientHelper(service);
		receiver = ReceiverFactory.create(clientHelper);
		// The receiver and the connector share the one ClientHelper built from this service.
		connector = new ClientConnector(clientHelper);
	}
	@Override
	public void onDestroy() {
		clientHelper.close();
	}
	@Override
	public void onRebind(Intent intent) {
	}
	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("Service started...");
		// onStart runs for every startService call, so each call to start() launches another
		// ServerRunnable thread.
		Thread t = new Thread(new ServerRunnable(this));
		// As a daemon thread it does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

}
