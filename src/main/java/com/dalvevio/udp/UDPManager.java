/*
 * Receives device packets over two multicast and two plain UDP sockets, validates each packet's
 * frame, and fans it out to registered observers. Each device, keyed by the DID read from bytes
 * 18–21, keeps its latest packet in a cache and an entry in a DelayQueue. A background thread
 * takes expired entries and reports that device as offline. Observers that ask for every packet
 * get each valid one; the rest get a packet only when a device first appears or its status bytes
 * change. getInstance must be called first, since it builds the singleton and starts the sockets
 * and the timeout thread.
 */
package com.dalvevio.udp;

import android.content.Context;
import android.util.SparseArray;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.asyncsocket.UDPMulticastSocketCallback;
import com.dalvevio.asyncsocket.UDPMulticastSocketConnect;
import com.dalvevio.asyncsocket.UDPSocketCallback;
import com.dalvevio.asyncsocket.UDPSocketConnect;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.DelayQueue;

/**
 * 监听局域网的UDP包接收,多播,接收
 * 
 */
public class UDPManager implements UDPSocketCallback, UDPMulticastSocketCallback {
	/**
	 * log标签
	 */
	private static final String TAG = "UDPManager";
	/**
	 * 多播的地址 和端口 指令包地址
	 */
	public static final String HOST = com.dalvevio.server.ServerConfig.Mutilcast.LOCALMULTICASTIP, HOST1 = com.dalvevio.server.ServerConfig.LOCAL_HOST;

	/**
	 * PORT and PORT2_50 are bound on the multicast address HOST, while PORT1 and PORT2 are bound
	 * by the plain sockets on HOST1.
	 */
	public static final int PORT = 10003, PORT1 = 20003, PORT2 = 20002, PORT2_50 = 10002;

	/**
	 * Passed to L.e for the frame-marker and long-length checks only; the address-mismatch and
	 * under-40-byte messages are logged without it.
	 */
	public static boolean printLog = false;

	private UDPSocketConnect broadcastUdp, broadcastUdp2_50;
	private UDPMulticastSocketConnect udp, udp2_50;
	private Context mContext;
	private static UDPManager instance;

	/**
	 * Double-checked lazy singleton: the first call builds the instance and runs init, which opens
	 * all four sockets and starts the timeout thread.
	 */
	public static UDPManager getInstance() {
		if (instance == null) {
			synchronized (UDPManager.class) {
				if (instance == null) {
					instance = new UDPManager();
					instance.init(MyApplication.getInstance());
				}
			}
		}
		return instance;
	}

	/**
	 * Static, so every caller shares it; the receive threads and the timeout thread read it by
	 * index without locking.
	 */
	private static List<UDPReceiverObserver> mObservers = new ArrayList<UDPReceiverObserver>();

	public interface UDPReceiverObserver {

		void receiver(byte[] data, String ip);

		void localOffLine(int did);

		/**
		 * True means receive every valid packet; false means receive only a device's first packet
		 * and later status changes.
		 */
		boolean notifyAllTime();

		/**
		 * Zero accepts any device; any other value must equal the unsigned byte at offset 74 of
		 * the packet.
		 */
		int filterDeviceType();
	}

	/**
	 * A duplicate add is ignored, but the replay below still runs for that observer.
	 */
	public void addObserver(final UDPReceiverObserver observer) {
		if (observer != null) {
			if (!mObservers.contains(observer)) {
				mObservers.add(observer);
			}
			SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
				@Override
				public void run() {
					try {
						System.currentTimeMillis();
						// Replays each cached device's latest packet on the SDK executor, with an
						// empty source IP. The observer filters by type but not by notifyAllTime.
						synchronized (mLastReceiverData) {
						for (int i = 0; i < mLastReceiverData.size(); i++) {
							UDPDelayModel model = mLastReceiverData.valueAt(i);
							byte data[] = model.getData();
							int type = data[74] & 0xff;
							if (observer.filterDeviceType() == 0 || observer.filterDeviceType() == type) {
								observer.receiver(data, "");
							}
						}
						}
						System.currentTimeMillis();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Removing an observer that was never added does nothing.
	 */
	public void removeObserver(UDPReceiverObserver observer) {
		if (observer != null) {
			mObservers.remove(observer);
		}
	}

	/**
	 * Holds one entry per known device; take() returns an entry only once its delay from
	 * UDPDelayModel has run out.
	 */
	private static DelayQueue<UDPDelayModel> mQueue = new DelayQueue<UDPDelayModel>();
	/**
	 * Latest packet per device, keyed by DID; every access is synchronized on this object.
	 */
	private static SparseArray<UDPDelayModel> mLastReceiverData = new SparseArray<UDPDelayModel>();

	/**
	 * Only empties the cache; entries already in the delay queue stay there.
	 */
	public void clearLastRecevierData() {
		try {
			synchronized (mLastReceiverData) { mLastReceiverData.clear(); }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TimeoutThread thread;

	class TimeoutThread extends Thread {
		public boolean deal = true;

		@Override
		public void run() {
			while (deal) {
				try {
					// Blocks until some device's entry has expired. Each observer is then told
					// that DID went offline, and its cached packet is dropped.
					UDPDelayModel model = mQueue.take();
					for (int i = 0; i < mObservers.size(); i++) {
						mObservers.get(i).localOffLine(model.getDid());
					}
					synchronized (mLastReceiverData) { mLastReceiverData.delete(model.getDid()); }
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Clears the flag and interrupts, so a blocked take() throws InterruptedException and the
		 * loop sees deal as false and exits.
		 */
		public void stopDeal() {
			deal = false;
			interrupt();
		}
	}

	private UDPManager() {

	}

	/**
	 * Starts one thread per socket with this object as the callback for all four, then starts the
	 * timeout thread.
	 */
	private void init(Context context, String host, int port, String host1, int port1, int port2_50, int port2) {
		this.mContext = context;
		// 多播 接收指令包
		udp = new UDPMulticastSocketConnect(mContext);
		udp.setBindAddress(host, port);
		udp.setCallback(this);
		new Thread(udp).start();

		udp2_50 = new UDPMulticastSocketConnect(mContext);
		udp2_50.setBindAddress(host, port2_50);
		udp2_50.setCallback(this);
		new Thread(udp2_50).start();

		// 广播 接收指令包
		broadcastUdp = new UDPSocketConnect(mContext);
		broadcastUdp.setBindAddress(host1, port1);
		broadcastUdp.setUDPSocketCallback(this);
		new Thread(broadcastUdp).start();

		broadcastUdp2_50 = new UDPSocketConnect(mContext);
		broadcastUdp2_50.setBindAddress(host1, port2);
		broadcastUdp2_50.setUDPSocketCallback(this);
		new Thread(broadcastUdp2_50).start();
		thread = new TimeoutThread();
		thread.start();
	}

	/**
	 * Stops and rebuilds only the four sockets on the default addresses; the timeout thread, cache
	 * and queue are kept.
	 */
	public void restart() {
		if (udp != null) {
			udp.stop();
		}
		if (udp2_50 != null) {
			udp2_50.stop();
		}
		if (broadcastUdp != null) {
			broadcastUdp.stop();
		}
		if (broadcastUdp2_50 != null) {
			broadcastUdp2_50.stop();
		}

		// 多播 接收指令包
		udp = new UDPMulticastSocketConnect(mContext);
		udp.setBindAddress(HOST, PORT);
		udp.setCallback(this);
		new Thread(udp).start();

		udp2_50 = new UDPMulticastSocketConnect(mContext);
		udp2_50.setBindAddress(HOST, PORT2_50);
		udp2_50.setCallback(this);
		new Thread(udp2_50).start();

		// 广播 接收指令包
		broadcastUdp = new UDPSocketConnect(mContext);
		broadcastUdp.setBindAddress(HOST1, PORT1);
		broadcastUdp.setUDPSocketCallback(this);
		new Thread(broadcastUdp).start();

		broadcastUdp2_50 = new UDPSocketConnect(mContext);
		broadcastUdp2_50.setBindAddress(HOST1, PORT2);
		broadcastUdp2_50.setUDPSocketCallback(this);
		new Thread(broadcastUdp2_50).start();

	}

	private void init(Context context) {
		init(context, HOST, PORT, HOST1, PORT1, PORT2_50, PORT2);
	}

	/**
	 * Stops the sockets and the timeout thread; the singleton field still refers to this instance
	 * afterwards.
	 */
	public void destory() {
		if (udp != null) {
			udp.stop();
		}
		if (udp2_50 != null) {
			udp2_50.stop();
		}
		if (broadcastUdp != null) {
			broadcastUdp.stop();
		}
		if (broadcastUdp2_50 != null) {
			broadcastUdp2_50.stop();
		}
		if (thread != null) {
			thread.stopDeal();
		}
	}

	@Override
	public void udp_receive(byte[] data, String ip) {
		dispatchData(data, ip);
	}

	@Override
	public void multicastReceive(byte[] data, String ip) {
		dispatchData(data, ip);
	}

	/**
	 * Both socket callbacks land here, so multicast and plain packets go through identical checks.
	 * Any exception, such as an index error, is printed and the packet is skipped.
	 */
	private void dispatchData(byte[] data, String ip) {
		try {
			// 协议版本
			int version = data[ProtocolConstants.firstVersion];
			// 包体内的IP地址
			String baoIp = getIp(version, data);
			// 设备的ID
			int did = getDid(data);

			// The sender address must match the address carried in the packet, ignoring case.
			if (!ip.equalsIgnoreCase(baoIp)) {
				L.e(TAG, "严重警告----" + " ip不相符" + " did=" + did + " baoIp=" + baoIp + " 发送ip=" + ip);
				return;
			}

			if (data.length < 40) {
				L.e(TAG, "------------长度内容不对" + " <40------------");
				return;
			}
			// The frame starts with 0xFE 0xF0 at bytes 0–1 and closes with 0xF0 0xFE at bytes
			// 38–39.
			if (!(data[0] == (byte) 0xfe && data[1] == (byte) 0xf0)) {
				L.e(TAG, "------------开始标志不对------------", printLog);
				return;
			}

			if (!(data[38] == (byte) 0xf0 && data[39] == (byte) 0xfe)) {
				L.e(TAG, "------------结束标志不对------------", printLog);
				return;
			}

			if (data.length < 133) {
				L.e(TAG, "------------长度内容不对------------", printLog);
				return;
			}
			int mainType = getMainType(data);
			int subType = getSubType(data);
			// A DID of 0 is rejected before it can create a cache or queue entry.
			if (did == 0) {
				L.e(TAG, "------------多播包中的关联id的DID为0------------", printLog);
				return;
			}

			int type = data[74] & 0xFF;
			// Observers with notifyAllTime get every valid packet here, before the change check
			// below.
			for (int i = 0; i < mObservers.size(); i++) {
				UDPReceiverObserver observer = mObservers.get(i);
				// notifyAllTime 的观察者每个包都会收到
				if (observer.notifyAllTime()) {
					if (observer.filterDeviceType() == 0 || observer.filterDeviceType() == type) {
						mObservers.get(i).receiver(data, ip);
					}
				}
			}
			UDPDelayModel model = new UDPDelayModel(did, data);
			synchronized (mLastReceiverData) {
			UDPDelayModel last = mLastReceiverData.get(did);
			// First packet from this DID: the device is queued, cached, and announced to the
			// change-only observers.
			if (last == null) {
				mQueue.offer(model);
				mLastReceiverData.put(did, model);
				notifyObserver(data, ip, type);
			} else {
				byte[] oldData = last.getData();
				byte[] newData = data;

				// Compares the status slices of the cached and new packets, using the new packet's
				// version and types for both.
				byte[] lastStatus = getStatus(version, oldData, mainType, subType);
				byte[] nowStatus = getStatus(version, newData, mainType, subType);

				boolean isEquals = Arrays.equals(lastStatus, nowStatus);
				if (!isEquals) {
					notifyObserver(data, ip, type);
				}
				last.setData(model.getData());
				last.setLastReceiverTime(model.getLastReceiverTime());
				last.setRemoveTime(model.getRemoveTime());
				// Removing and re-adding forces the DelayQueue to reorder the refreshed entry by
				// its new remove time.
				mQueue.remove(last);
				mQueue.add(last);
			}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getSubType(byte[] data) {
		return data[75] & 0xff;
	}

	private int getMainType(byte[] data) {
		return data[74];
	}

	/**
	 * The embedded IP starts at offset 77 for versions above 2, and at offset 76 otherwise. On a
	 * read error an empty string comes back.
	 */
	private String getIp(int version, byte[] data) {
		String temp = "";
		try {
			BytesIO ii = new BytesIO(data);
			int point = -1;
			if (version > 2) {
				point = 77;
			} else {
				point = 76;
			}
			ii.getBytes(point);
			temp = ii.getIPString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * Called only for new devices or status changes; it skips notifyAllTime observers because they
	 * were already served.
	 */
	public void notifyObserver(byte[] data, String ip, int type) {
		for (int i = 0; i < mObservers.size(); i++) {
			UDPReceiverObserver observer = mObservers.get(i);
			if (!observer.notifyAllTime() && (observer.filterDeviceType() == 0 || observer.filterDeviceType() == type)) {
				mObservers.get(i).receiver(data, ip);
			}
		}
	}

	/**
	 * Builds the DID from bytes 18–21 with ByteUtils.bytesToInt.
	 */
	public int getDid(byte[] data) {
		byte[] didByte = { data[18], data[19], data[20], data[21] };
		return ByteUtils.bytesToInt(didByte);
	}

	/**
	 * Reads a short size at offset 132 (version above 2) or 131, then returns a slice starting at
	 * offset 40 whose length depends on the types. For example, main type 5 with size 10 gives
	 * 1+10+53+40 = 104 bytes.
	 */
	public byte[] getStatus(int version, byte[] data, int mainType, int subType) {
		BytesIO rio = new BytesIO(data);
		int spoint = -1;
		if (version > 2) {
			spoint = 132;
		} else {
			spoint = 131;
		}
		rio.getBytes(spoint);
		short size = rio.getShort();
		BytesIO io = new BytesIO(data);
		io.getBytes(40);
		byte[] result = null;
		// These four type pairs use size+53+40 bytes; main types 1, 3, 11 and 13 otherwise use a
		// fixed 103.
		if ((mainType == 3 && subType == 11) || (mainType == 1 && (subType == 161 || subType == 167 || subType == 168))) {
			result = io.getBytes(checkLength(data, 40, size + 53 + 40));
		} else if (mainType == 1 || mainType == 3 || mainType == 11 || mainType == 13) {
			result = io.getBytes(checkLength(data, 40, 63 + 40));
		} else if (mainType == 5) {
			result = io.getBytes(checkLength(data, 40, 1 + size + 53 + 40));
		} else {
			result = io.getBytes(checkLength(data, 40, 1 + size + 53 + 40));
		}
		return result;
	}

	/**
	 * Throws if the slice would run past the array. A 133-byte packet allows at most 93 bytes, so
	 * the fixed 103-byte case needs at least 143 bytes.
	 */
	private static int checkLength(byte[] data, int offset, int length) {
		if (length < 0 || length > data.length - offset) {
			throw new IllegalArgumentException("length out of range: " + length);
		}
		return length;
	}

}
