/*
 * Receives H.264 video frames, either as UDP packets on the local network or over a remote session
 * through the IOTC and AV APIs, and turns them into bitmaps. Both receive paths push raw frames
 * into one shared static bounded deque, and a single DecodeThread takes from it, decodes into a
 * reused pixel buffer and hands each RGB_565 bitmap to Util. onBind reads the mode and size
 * extras, prepares the decoder and starts decoding. Clients then reach the service through
 * AVBinder and call startConnect or startConnectInThread. In remote mode a successful start
 * launches a VideoThread plus a CheckTask that restarts the connection when no receive call has
 * returned for 30 seconds; unbinding stops decoding and tears down the connection.
 */
package com.dalvevio.superapp.VideoModule;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.dalvevio.asyncsocket.UDPSocketCallback;
import com.dalvevio.asyncsocket.UDPSocketConnect;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.ffmpeg.H264Decode;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AVService extends Service implements UDPSocketCallback {

    public static final String TAG = AVService.class.getSimpleName();
    public static final int MESSAGE_AUDIO = 4;
    public static final int MESSAGE_VEDIO = 8;
    /**
     * Passed to avClientStart as its timeout in seconds, so that call can block for about 20
     * seconds.
     */
    public static final int TIMEOUT_SEC = 20;
    /**
     * Used both to construct the UDP socket and as the local bind port.
     */
    public static final int PORT = 14523;
    // 修改图片分辨率的事件
    public static final String EVENT_CHANGE_SCALE = "EVENT_CHANGE_SCALE";
    /**
     * L.e appends connection and frame logs to this file under the external storage root.
     */
    private String logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/P2P/MainActivity.txt";
    /**
     * Created in onCreate, so it posts to that thread's looper; worker threads use it to show
     * Toasts.
     */
    private Handler handler;
    /**
     * TUTK 连接信息
     */
    private String uid;
    /**
     * name and password are the credentials for avClientStart, filled by setTutkParams from the ID
     * extra.
     */
    private String name;
    private String password;
    /**
     * Session id from IOTC_Get_SessionID; a negative value means failure, and it is later closed
     * by deInitIOTC.
     */
    private int sid;
    /**
     * Channel index from avClientStart; IOCtrl commands, the VideoThread receive loop and
     * avClientStop all use it.
     */
    private int avIndex;

    /**
     * The deque is static, so every instance of the service and its threads share the same queue.
     */
    public static BlockingDeque<byte[]> getmFrameBuffer() {
        return mFrameBuffer;
    }

    /**
     * Producers and the decode loop read the field on each access, so a replacement only affects
     * their next access.
     */
    public static void setmFrameBuffer(BlockingDeque<byte[]> mFrameBuffer) {
        AVService.mFrameBuffer = mFrameBuffer;
    }

    /**
     * Capacity 500: offer returns false and drops the frame when full, while the decode loop
     * already empties it once more than 30 frames are waiting.
     */
    private static BlockingDeque<byte[]> mFrameBuffer = new LinkedBlockingDeque<byte[]>(500);

    /**
     * Set after every avRecvFrameData2 return, including "not ready" results; CheckTask compares
     * it against MAX_INTERVAL.
     */
    private long lastReceivedData;//最后一次接收到数据的时间
    private long lastReceivedComplete;//最后一次接收到完整的数据的时间
    /**
     * 如果是连接远程的 isLocal=false
     * 连接局域网内 isLocal=true
     */
    private boolean isLocal;
    /**
     * Extra holding a String array read as uid, name and password in that order.
     */
    public static final String ID = "ids";
    public static final String IS_LOCAL = "IS_LOCAL";
    public static final String SCALE_WIDTH = "scaleWidth";
    public static final String SCALE_HEIGHT = "scaleHeight";
    /**
     * Set by a successful stream start or by starting local UDP; cleared by deInitIOTC, stopUDP
     * and reconnect.
     */
    private volatile boolean connected;
    private Timer timer;
    private CheckTask task;
    private DecodeThread decodeRunnable;
    /**
     * Created once on the first bind; later binds reuse the same decoder.
     */
    private H264Decode h264;//解码

    /**
     * Width and height are passed to the decoder and also size each bitmap, so both must match
     * what the decoder writes.
     */
    private int width = 640;//设备传回的视频图片宽度
    private int height = 480;//设备传回的视频图片高度

    private int maxWidth = 1920;
    private int maxHeight = 1280;
    /**
     * 1920 * 1280 * 4 = 9,830,400 bytes; a 640x480 RGB_565 picture needs only 640 * 480 * 2 =
     * 614,400 of them.
     */
    private byte[] mPixel = new byte[maxWidth * maxHeight * 4];

    /**
     * Wraps mPixel, so copyPixelsFromBuffer reads the decoder output directly from the same array.
     */
    private ByteBuffer buffer = ByteBuffer.wrap(mPixel);
    private long decoder;

    /**
     * Factors used by big(); both stay 0 unless set elsewhere.
     */
    private float scaleWidth = 0;
    private float scaleHeight = 0;

    private Boolean isclean = false;
    /**
     * 30 * 1000 = 30,000 ms allowed between receive returns before CheckTask restarts the
     * connection.
     */
    private int MAX_INTERVAL = 30 * 1000;// 超过30s未收到数据则重连
    private AVBinder avBinder = new AVBinder();

    /**
     * Loop condition of VideoThread; stopConnect and stopUDP clear it, startAVThread and reconnect
     * set it.
     */
    private volatile boolean receiverData = true;//接收视频数据
    /**
     * startConnect checks this between its blocking steps, so a concurrent stopConnect makes it
     * release the session and return; CheckTask also skips restarting while it is true.
     */
    private volatile boolean isConnecting = false;//正在连接 连接成功置为false
    /**
     * Guards the remote setup in startConnect and the teardown in deInitIOTC; being reentrant lets
     * startConnect call deInitIOTC while already holding it.
     */
    Lock lock = new ReentrantLock();

    @Override
    public void onCreate() {
        handler = new Handler();
        // Registers receiverScale for EVENT_CHANGE_SCALE; onDestroy unregisters.
        EventBus.getDefault().register(this);
        L.i(TAG, "MAX WIDTH=" + maxWidth + " maxHeight=" + maxHeight);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "--------onBind------");
        // A missing IS_LOCAL extra means local mode; a missing size falls back to 640x480.
        isLocal = intent.getBooleanExtra(IS_LOCAL, true);
        width = intent.getIntExtra(SCALE_WIDTH, 640);
        height = intent.getIntExtra(SCALE_HEIGHT, 480);
        // Starts a new DecodeThread on every bind, even when the decoder already exists.
        initH264();
        if (isLocal == false) {
            String[] ids = intent.getStringArrayExtra(ID);
            L.i(TAG, "tutk 信息 uid=" + (ids != null && ids.length > 0 ? ids[0] : null));
            setTutkParams(ids);
            // The timer made here is replaced when a remote stream starts successfully.
            timer = new Timer();

        }
        return avBinder;
    }

    /**
     * Expects at least three elements (uid, name, password); fewer throws
     * ArrayIndexOutOfBoundsException, and null leaves the previous values in place.
     */
    public void setTutkParams(String[] ids) {
        if (ids != null) {
            uid = ids[0];
            name = ids[1];
            password = ids[2];
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        if (decodeRunnable != null) {
            decodeRunnable.stopDecode();
        }

        // stopConnect blocks on the lock and library teardown, so it runs on its own thread
        // instead of the caller's.
        new Thread() {
            @Override
            public void run() {
                stopConnect();
            }
        }.start();

        if (mUDPSocketConnect != null) {
            mUDPSocketConnect.stop();
        }
        // Emptying the shared queue keeps stale frames from reaching the next decode thread.
        mFrameBuffer.clear();
        super.unbindService(conn);
    }

    private UDPSocketConnect mUDPSocketConnect;

    /**
     * Blocks on network calls, so callers use startConnectInThread rather than the main thread.
     * Local mode only starts the UDP receiver. Remote mode initializes the libraries, gets a
     * session, connects by uid, starts an AV client and sends the stream-start commands; each
     * failure sends a CONNECT_DEVICE_FAIL broadcast and returns.
     */
    public void startConnect() {
        isConnecting = true;

        if (isLocal) {
            startLocalReceiveUDP();
        } else {
            lock.lock();
            try {
                Intent intent = new Intent();
                int ret = 0;

                L.e(TAG, logFilePath, "StreamClient start...");
                /**
                 * 初始化TUTK SDK
                 */
                ret = IOTCAPIs.IOTC_Initialize2(0);

                L.e(TAG, logFilePath, "IOTC_Initialize() ret = " + ret + "\n");


                if (ret != IOTCAPIs.IOTC_ER_NoERROR) {
                    L.e(TAG, logFilePath, "IOTCAPIs_Device exit...!!\n");
                    intent.setAction("com.example.debugdemo.CONNECT_DEVICE_FAIL");
                    sendBroadcast(intent);
                    if (ret == -3) {
                        IOTCAPIs.IOTC_DeInitialize();
                    }
                    return;
                }
                AVAPIs.avInitialize(3);

                sid = IOTCAPIs.IOTC_Get_SessionID();
                L.e(TAG, logFilePath, "IOTC_Get_SessionID SID===" + sid);

                if (sid < 0) {
                    L.e(TAG, logFilePath, "IOTC_Get_SessionID error code [" + sid + "]\n");
                    intent.setAction("com.example.debugdemo.CONNECT_DEVICE_FAIL");
                    sendBroadcast(intent);
                    return;
                }

                // stopConnect may have run while the session id was requested; if so, release what
                // was created and stop.
                if (!isConnecting) {
                    L.e(TAG, "------------------LINE-317 RETURN--------------");
                    deInitIOTC();
                    return;
                }

                // The return value is not checked; the avClientStart result decides whether the
                // connection worked.
                IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, sid);

                L.e(TAG, logFilePath, "Step 2: call IOTC_Connect_ByUID_Parallel(" + uid + ").......\n");


                int[] srvType = new int[1];
                Log.i(TAG, "sid==" + sid + ";name==" + name);

                if (!isConnecting) {
                    L.e(TAG, "------------------LINE-332 RETURN--------------");
                    deInitIOTC();
                    return;
                }

                // srvType is an out parameter filled by the call; a negative return is an error
                // code.
                avIndex = AVAPIs.avClientStart(sid, name, password, TIMEOUT_SEC, srvType, 0);

                L.e(TAG, logFilePath, String.format("Step 2: call avClientStart(%d).......\n", avIndex));

                if (avIndex < 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    L.e(TAG, logFilePath, String.format("avClientStart failed[%d]\n", avIndex));

                    intent.setAction("com.example.debugdemo.CONNECT_DEVICE_FAIL");
                    sendBroadcast(intent);
                    return;
                }

                boolean isStartCamSuccess = false;
                int index = 0;
                /**
                 * 最多尝试3次启动推流
                 */
                while (!isStartCamSuccess && index < 3) {
                    index++;
                    isStartCamSuccess = startIpcamStream(avIndex);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }

                if (isStartCamSuccess) {

                    // The retries take seconds, so check again whether stopConnect ran meanwhile.
                    if (!isConnecting) {
                        deInitIOTC();
                        L.e(TAG, "------------------LINE-377 RETURN--------------");
                        return;
                    }
                    Log.i(TAG, "启动摄像头流数据成功");
                    connected = true;
                    // Clearing isConnecting lets CheckTask restart the connection from now on.
                    isConnecting = false;
                    //启动定时器
                    timer = new Timer();
                    task = new CheckTask();
                    // First check after 1 s, then every 5 s; stopConnect cancels this timer.
                    timer.schedule(task, 1000, 5 * 1000);
                    // VideoThread copies avIndex when it is constructed.
                    startAVThread();
                } else {
                    isConnecting = false;
                    deInitIOTC();
                    intent.setAction("com.example.debugdemo.CONNECT_DEVICE_FAIL");
                    sendBroadcast(intent);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, VideoConfig.errorPath, e.getMessage());
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 释放TUTK连接资源
     */
    private void deInitIOTC() {
        lock.lock();
        try {
            AVAPIs.avClientStop(avIndex);
            L.e(TAG, logFilePath, "avClientStop OK\n");
            IOTCAPIs.IOTC_Session_Close(sid);
            L.e(TAG, logFilePath, "IOTC_Session_Close OK\n");
            AVAPIs.avDeInitialize();
            IOTCAPIs.IOTC_DeInitialize();
            L.e(TAG, logFilePath, "StreamClient exit...\n");
            connected = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 启动局域网内接收UDP数据
     */
    private void startLocalReceiveUDP() {
        // Binds to the local host on PORT and sets the send address to the local host; udp_receive
        // gets the packets once the socket runs on its own thread.
        mUDPSocketConnect = new UDPSocketConnect(this, PORT);
        mUDPSocketConnect.setBindAddress(com.dalvevio.server.ServerConfig.LOCAL_HOST, PORT);
        mUDPSocketConnect.setSendAddress(com.dalvevio.server.ServerConfig.LOCAL_HOST, 20003);
        mUDPSocketConnect.setUDPSocketCallback(this);
        new Thread(mUDPSocketConnect).start();
        // Marked connected as soon as the receiver starts, before any packet arrives.
        connected = true;
    }

    /**
     * 启动视频线程
     */
    public void startAVThread() {
        // receiverData is set before start so the receive loop does not exit at once after an
        // earlier stop.
        Thread videoThread = new Thread(new VideoThread(avIndex), "Video Thread");
        receiverData = true;
        videoThread.start();
    }

    /**
     * Checks if is connected.
     *
     * @return true, if is connected 视频数据通道是否已连接
     */
    public synchronized boolean getIsConnected() {
        return connected;
    }

    /**
     * 依次发送三条指令启动视频和音频推流
     *
     * @param avIndex
     * @return
     */
    public boolean startIpcamStream(int avIndex) {
        boolean isStartSuccess = false;
        int ret = AVAPIs.avSendIOCtrl(avIndex, 0xFF, new byte[2], 2);

        if (ret < 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AVService.this, "启动摄像头第一步失败", Toast.LENGTH_SHORT).show();
                }
            });

            Log.i(TAG, String.format("start_ipcam_stream failed[%d]\n", ret));
            L.e(TAG, logFilePath, String.format("start_ipcam_stream failed[%d]\n", ret));
        } else {
            // 启动视频推流
            ret = AVAPIs.avSendIOCtrl(avIndex, 0x1FF, new byte[8], 8);
            if (ret < 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                Log.i(TAG, String.format("start_ipcam_stream failed[%d]\n", ret));
                L.e(TAG, logFilePath, String.format("start_ipcam_stream failed[%d]\n", ret));
            } else {
                // 启动音频推流
                ret = AVAPIs.avSendIOCtrl(avIndex, 0x300, new byte[8], 8);
                if (ret < 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Log.i(TAG, String.format("start_ipcam_stream failed[%d]\n", ret));
                    L.e(TAG, logFilePath, String.format("start_ipcam_stream failed[%d]\n", ret));
                } else {
                    isStartSuccess = true;
                }
            }
        }
        return isStartSuccess;
    }

    /**
     * Formats each byte as two lowercase hex digits and a space, for example {0x0A, 0xFF} gives
     * "0a ff "; an empty array gives "".
     */
    public static String get16FromBytes(byte[] buffer) {
        StringBuilder sb = new StringBuilder("");
        for (byte b : buffer) {
            if ((b & 0xff) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 0xff) + " ");
        }
        return sb.toString();
    }

    /**
     * Runs on the Timer thread. With the last receive at time t, a check at t + 31,000 ms restarts
     * (31,000 > 30,000) but one at t + 30,000 does not; before any receive returns,
     * lastReceivedData is 0, so the gap always exceeds the limit. stopConnect cancels this timer,
     * and startConnect then runs on the same thread and schedules a new one.
     */
    class CheckTask extends TimerTask {
        @Override
        public void run() {
            long date = new Date().getTime();
            if (date - lastReceivedData > MAX_INTERVAL) {
                if (isConnecting) {
                    Log.i(TAG, "-----------正在连接中---------");
                } else {
                    Log.i(TAG, "-----------10s没收到数据 准备重连---------");
                    stopConnect();
                    startConnect();
                }
            }

        }
    }

    public void stopConnectInThread() {
        new Thread() {
            @Override
            public void run() {
                stopConnect();
            }
        }.start();
    }

    public void startConnectInThread() {
        new Thread() {
            @Override
            public void run() {
                startConnect();
            }
        }.start();
    }

    /**
     * Stops Connection 断开连接
     */
    public synchronized void stopConnect() {
        isConnecting = false;
        receiverData = false;
        localReceiverData = false;
        lastVideoFrame = 0;
        if (isLocal) {
            stopUDP();
        } else {
            try {

                if (timer != null) {
                    timer.cancel();
                    task = null;
                }
                deInitIOTC();
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, VideoConfig.errorPath, e.getMessage());
            }
        }
    }

    /**
     * 局域网内关闭接收udp
     */
    private void stopUDP() {
        // Clears receiverData and connected even when no UDP socket exists.
        receiverData = false;
        connected = false;
        if (mUDPSocketConnect != null) {
            mUDPSocketConnect.stop();
        }
    }

    /**
     * 重新连接
     */
    public synchronized void reconnect() {
        Log.i(TAG, "-------重新跟摄像头建立连接--------");
        connected = false;
        sid = 0;
        avIndex = 0;
        receiverData = true;
        stopUDP();
        startConnectInThread();
    }

    /**
     * Only the first call creates the decoder, but each call starts another DecodeThread reading
     * the same queue.
     */
    private void initH264() {
        if (h264 == null) {
            h264 = new H264Decode();
            decoder = h264.initDecoder();
            L.i(TAG, "initH264 H264=" + h264.toString());
            L.i(TAG, "initH264 buffer=" + buffer);
            L.i(TAG, "initH264 pixel=" + mPixel);
        }
        decodeRunnable = new DecodeThread("DecodeThread");
        decodeRunnable.start();
    }

    /**
     * 解码视频帧并生成图片
     */
    class DecodeThread extends Thread {

        /**
         * Loop flag; stopDecode clears it and also interrupts, because the thread may be blocked
         * in take().
         */
        private boolean isDecode = false;

        public DecodeThread(String string) {
            super(string);
        }

        public boolean getIsDecoding() {
            return isDecode;
        }

        @Override
        public void run() {

            isDecode = true;
            byte[] dataa;
            L.e(TAG, "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT + ";DecodeThread ---开始运行  Thread:" + Thread.currentThread().getId() + "Thread name:" + Thread.currentThread().getName());

            while (isDecode) {

                try {
                    // Blocks until a frame is queued; an interrupt raises InterruptedException,
                    // which is caught, and the loop then rechecks isDecode.
                    dataa = mFrameBuffer.take();
                    if (dataa == null || dataa.length == 0) {
                        SystemClock.sleep(5);
                        continue;
                    }
                    L.e(TAG, "DecodeThread ---mPixel=" + mPixel + " Thread:" + Thread.currentThread().getId());
                    // A positive result means a picture was written into mPixel; an RGB_565 bitmap
                    // then copies width * height * 2 bytes, e.g. 614,400 for 640x480.
                    if (h264.decode(dataa, dataa.length, mPixel, width, height) > 0) {
                        Bitmap videoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        videoBit.copyPixelsFromBuffer(buffer);
                        Util.setOrgetBitmap(0, videoBit);
                        // copyPixelsFromBuffer advances the buffer position, so resetting it makes
                        // the next copy start at the first byte again.
                        buffer.clear();
                        Log.i(TAG, "图片数据=" + Util.list.size() + " 未解码的数据帧数=mFrameBuffer=" + mFrameBuffer.size());
                    }

                    /**
                     * 积压过多时丢弃未解码的帧
                     */
                    if (mFrameBuffer.size() > 30) {
                        mFrameBuffer.clear();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    // The 5 ms pause limits the loop to about 200 iterations a second, not
                    // counting decode time.
                    SystemClock.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    L.e(TAG, "DecodeThread mFrameBuffer.take() 被打断");
                }
            }
            L.e(TAG, "DecodeThread ---结束运行 ");
        }

        /**
         * Interrupting wakes a thread blocked in take(); the queue is cleared so the next decode
         * thread does not start on old frames.
         */
        public void stopDecode() {
            isDecode = false;
            interrupt();
            mFrameBuffer.clear();
        }
    }

    /**
     * The Class VideoThread. 视频接收线程
     */
    public class VideoThread implements Runnable {
        /**
         * The Constant VIDEO_BUF_SIZE.
         */
        static final int VIDEO_BUF_SIZE = 1000000;
        /**
         * The Constant FRAME_INFO_SIZE.
         */
        static final int FRAME_INFO_SIZE = 24;

        /**
         * The av index.
         */
        private int avIndex;

        /**
         * Instantiates a new video thread.
         *
         * @param avIndex the av index
         */
        public VideoThread(int avIndex) {
            this.avIndex = avIndex;
        }

        @Override
        public void run() {
            try {


                Log.i(TAG, String.format("[%s] Start\n", Thread.currentThread().getName()));
                L.e(TAG, logFilePath, String.format("[%s] Start\n", Thread.currentThread().getName()));

                byte[] frameInfo = new byte[FRAME_INFO_SIZE];
                // Buffers are allocated once per thread and reused for every call.
                byte[] videoBuffer = new byte[VIDEO_BUF_SIZE];
                Intent intent = new Intent();
                int[] outBufSize = new int[1];
                int[] outFrmSize = new int[1];
                int[] outFrmInfoBufSize = new int[1];
                int[] frameNumber = new int[1];
                intent.setAction("com.example.debugdemo.RECEIVERED_VIDEO_DATA");
                sendBroadcast(intent);
                while (receiverData) {
                    int ret = AVAPIs.avRecvFrameData2(avIndex,
                            videoBuffer, VIDEO_BUF_SIZE, outBufSize, outFrmSize
                            , frameInfo, FRAME_INFO_SIZE,
                            outFrmInfoBufSize, frameNumber);
                    // Stamped on every return, including "not ready", so CheckTask measures how
                    // long since a call returned, not since real video arrived.
                    lastReceivedData = new Date().getTime();

                    if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                            break;
                        }
                        continue;
                    } else if (ret == AVAPIs.AV_ER_LOSED_THIS_FRAME) {
                        Log.i(TAG, String.format("[%s] Lost video frame number[%d]\n", Thread.currentThread().getName(), frameNumber[0]));
                        L.e(TAG, logFilePath, String.format("[%s] Lost video frame number[%d]\n", Thread.currentThread().getName(), frameNumber[0]));
                        continue;
                    } else if (ret == AVAPIs.AV_ER_INCOMPLETE_FRAME) {
                        Log.i(TAG, String.format("[%s] Incomplete video frame number[%d]\n", Thread.currentThread().getName(), frameNumber[0]));
                        L.e(TAG, logFilePath, String.format("[%s] Incomplete video frame number[%d]\n", Thread.currentThread().getName(), frameNumber[0]));
                        continue;
                    } else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                        Log.i(TAG, String.format("[%s] AV_ER_SESSION_CLOSE_BY_REMOTE\n", Thread.currentThread().getName()));
                        L.e(TAG, logFilePath, String.format("[%s] AV_ER_SESSION_CLOSE_BY_REMOTE\n", Thread.currentThread().getName()));
                        break;
                    } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                        Log.i(TAG, String.format("[%s] AV_ER_REMOTE_TIMEOUT_DISCONNECT\n", Thread.currentThread().getName()));
                        L.e(TAG, logFilePath, String.format("[%s] AV_ER_REMOTE_TIMEOUT_DISCONNECT\n", Thread.currentThread().getName()));
                        break;
                    } else if (ret == -20010) {
                        Log.i(TAG, String.format("[%s] Session cant be used anymore\n", Thread.currentThread().getName()));
                        L.e(TAG, logFilePath, String.format("[%s] Session cant be used anymore\n", Thread.currentThread().getName()));
                        break;
                    } else if (ret > 0) {
                        lastReceivedComplete = new Date().getTime();
                        Log.i(TAG, "frameInfo" + get16FromBytes(frameInfo));
                        Log.i(TAG, "视频接收到的ret===" + ret);
                        L.e(TAG, logFilePath, "视频接收到的ret===" + ret);
                        // videoBuffer is overwritten by the next receive, so each frame gets its
                        // own exact-size copy before being queued.
                        byte[] data = new byte[ret];
                        System.arraycopy(videoBuffer, 0, data, 0, ret);
                        if (data.length > 100) {
                        }
                        // offer drops the frame when 500 are already queued, instead of blocking
                        // this loop.
                        mFrameBuffer.offer(data);
                    } else {
                        Log.i(TAG, "视频接收到的ret===" + ret);
                        L.e(TAG, logFilePath, "视频接收到的ret===" + ret);
                    }
                }
                Log.i(TAG, String.format("[%s] 视频接收 Exit\n", Thread.currentThread().getName()));
                L.e(TAG, logFilePath, String.format("[%s] 视频接收 Exit\n", Thread.currentThread().getName()));
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, VideoConfig.errorPath, e.getMessage());
            }
        }
    }

    /**
     * Scales the whole bitmap by scaleWidth and scaleHeight with filtering; for example 640x480
     * with both at 1.5 gives 960x720.
     */
    public Bitmap big(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h,
                matrix, true);
        return resizedBitmap;

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so the bus no longer refers to this service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {

        L.e(TAG, "AVSERVICE ---------UNBIND----");
        try {
            stopConnectInThread();
            if (decodeRunnable != null) {
                decodeRunnable.stopDecode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    /**
     * 局域网内最近收到的视频帧序号
     */
    private int lastVideoFrame = 0;
    /**
     * 是否已经通过数据流检测到连接的是喂鱼器 避免重复发送数据
     */
    private boolean localReceiverData = false;

    /**
     * 接收局域网内udp数据
     *
     * @param temp
     * @param ip
     */
    @Override
    public void udp_receive(byte[] temp, String ip) {
        try {
            BytesIO io = new BytesIO(temp);
            byte head = io.get();//包头 0xfe 0xfa
            if (head != (byte) 0xFE) {
                L.e(TAG, "不是喂鱼器的数据");
                return;
            }

            head = io.get();
            if (head != (byte) 0xFA) {
                L.e(TAG, "不是喂鱼器的数据");
                return;
            }
            // These three fields are read only to move past them.
            io.getInt();
            io.getInt();
            io.get();
            final int serial = io.getInt();//帧序号
            final int ln = io.getInt();//负载数据大小
            // 包头(2) + int(4) + int(4) + byte(1) + 帧序号(4) + 负载数据大小(4)
            if (ln < 0 || ln > temp.length - 19) {
                L.e(TAG, "负载数据大小无效 ln=" + ln);
                return;
            }
            byte[] video = io.getBytes(ln);
            if (video == null || video.length == 0) {
            } else {
                mFrameBuffer.offer(video);
            }


            // An older serial returns early and does not lower lastVideoFrame; an equal serial is
            // accepted.
            if (serial < lastVideoFrame) {
                L.e(TAG, String.format("serial=%d 小于lastVideoFrame=%d", serial, lastVideoFrame));
                return;
            } else {
                lastVideoFrame = serial;
            }
            if (localReceiverData == false) {
                Intent intent = new Intent();
                intent.setAction("com.example.debugdemo.RECEIVERED_VIDEO_DATA");
                sendBroadcast(intent);
                localReceiverData = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 接收到改变图片事件 更改图片分辨率
     */
    @Subscriber(tag = EVENT_CHANGE_SCALE)
    public void receiverScale(int[] scales) {
        width = scales[0];
        height = scales[1];
        L.e(TAG, "收到的宽高=width=" + width + " height=" + height);
        Util.clear();

    }

    /**
     * Returns the service object itself, so bound clients call its methods directly.
     */
    public class AVBinder extends Binder {
        public AVService getService() {
            return AVService.this;
        }
    }
}
