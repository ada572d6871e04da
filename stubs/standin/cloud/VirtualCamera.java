// Stand-in for a device (not part of the app): the camera of a virtual fish feeder. It draws its picture (the feeder's
// name and a frame counter in a 3x5 pixel font on a plain background) at the size and frame rate of the feeder's
// parameters 0x0C0D-0x0C0F and encodes it to H.264 with JCodec's H264Encoder (a new watcher starts it again at a key
// frame with its SPS and PPS) while anyone watches:
// - the address and port the feeder was told to stream to (0x0201 directive 0x02), for the seconds it was told: each
//   frame in pieces, one UDP datagram each from the feeder's LAN address, in AVService's local format (FE FA, i32
//   frame number, i32 time in ms, u8 1 on a key frame, i32 datagram serial, i32 n, n bytes of the frame);
// - the TUTK clients that sent IOTYPE_USER_IPCAM_START on their AV channel, until IOTYPE_USER_IPCAM_STOP or the channel
//   stops (each frame with its 16-byte frame info: u16 codec H.264, u8 flags 1 on a key frame, u8 camera 0, u8
//   clients watching, 3 reserved, i32 reserved, i32 time in ms).
// It is on the P2P network under the UID of the feeder's data and lets in the account and password that data gives,
// while it answers. takePicture() is its picture at a feeding, as a PNG (JCodec's PNGEncoder).
package standin.cloud;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.png.PNGEncoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class VirtualCamera implements AVAPIs.AVServer {

    static final int IOTYPE_USER_IPCAM_START = 0x1FF;
    static final int IOTYPE_USER_IPCAM_STOP = 0x2FF;
    private static final int CODEC_H264 = 0x4E;
    private static final int FRAME_INFO = 16;
    /** Bytes of a frame in one datagram: the app reads datagrams of up to 1024 bytes, 19 of them the header. */
    private static final int PIECE = 1000;
    /** Frames kept for a TUTK client that has not taken them yet. */
    private static final int KEPT_FRAMES = 30;
    private static final String GLYPHS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** 3x5 glyphs, one octal digit a row from the top (4 = left, 2 = middle, 1 = right pixel). */
    private static final int[] FONT = {075557, 026227, 071747, 071317, 055711, 074717, 074757, 071122, 075757, 075717,
            025755, 065656, 034443, 065556, 074647, 074644, 034553, 055755, 072227, 011152, 055655, 044447, 057755,
            065555, 025552, 065644, 025563, 065655, 034216, 072222, 055557, 055552, 055775, 055255, 055222, 071247};
    private static final int DOT = 4;

    private final VirtualDevice device;
    private final VirtualFeeder feeder;
    private final String uid;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private volatile boolean answering = true;
    private InetSocketAddress local;
    private long localUntil;
    private Thread thread;
    private volatile boolean restart;
    private int frames;
    private int serial;
    private DatagramSocket udp;

    VirtualCamera(VirtualDevice device, VirtualFeeder feeder) {
        this.device = device;
        this.feeder = feeder;
        this.uid = text(VirtualFeeder.P_TUTK_ID);
        IOTCAPIs.IOTC_Device_Login(uid, this);
    }

    /** A camera that does not answer is off the P2P network and refuses to stream; it drops whoever watched. */
    public synchronized void setAnswering(boolean on) {
        answering = on;
        IOTCAPIs.IOTC_Device_Login(uid, on ? this : null);
        if (!on) {
            clients.clear();
            local = null;
        }
    }

    /** True while it encodes frames for someone. */
    public synchronized boolean streaming() {
        return thread != null;
    }

    /** The frames encoded so far. */
    public synchronized int frames() {
        return frames;
    }

    @Override
    public AVAPIs.AVChannel avServStart(String account, String password) {
        if (!answering || !text(VirtualFeeder.P_TUTK_USER).equals(account)
                || !text(VirtualFeeder.P_TUTK_PASSWORD).equals(password)) {
            return null;
        }
        Client c = new Client();
        clients.add(c);
        return c;
    }

    /** Streams to the address (4 bytes, all 0 = none) and port for that many seconds; false when it does not answer. */
    synchronized boolean streamTo(byte[] address, int port, int seconds) throws IOException {
        if (!answering) {
            return false;
        }
        if (Arrays.equals(address, new byte[4])) {
            return true;
        }
        InetSocketAddress to = new InetSocketAddress(InetAddress.getByAddress(address), port);
        restart |= !to.equals(local);
        local = to;
        localUntil = System.currentTimeMillis() + seconds * 1000L;
        wake();
        return true;
    }

    synchronized void stopStream() {
        local = null;
    }

    /** Its picture now, as a PNG. */
    byte[] takePicture() {
        byte[] width = feeder.param(VirtualFeeder.P_FRAME_WIDTH);
        byte[] height = feeder.param(VirtualFeeder.P_FRAME_HEIGHT);
        Picture yuv;
        synchronized (this) {
            yuv = draw(width, height);
        }
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(ColorSpace.YUV420J, ColorSpace.RGB).transform(yuv, rgb);
        PNGEncoder png = new PNGEncoder();
        ByteBuffer out = png.encodeFrame(rgb, ByteBuffer.allocate(png.estimateBufferSize(rgb))).getData();
        byte[] bytes = new byte[out.remaining()];
        out.get(bytes);
        return bytes;
    }

    private synchronized void wake() {
        if (thread == null) {
            thread = new Thread(this::run, "camera-standin-" + uid);
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Whether anyone watches; the encoding thread ends once nobody does. */
    private synchronized boolean watched() {
        if (local != null && System.currentTimeMillis() > localUntil) {
            local = null;
        }
        for (Client c : clients) {
            if (c.started) {
                return true;
            }
        }
        if (local == null) {
            thread = null;
            return false;
        }
        return true;
    }

    private void run() {
        H264Encoder encoder = null;
        while (watched()) {
            long start = System.currentTimeMillis();
            byte[] width = feeder.param(VirtualFeeder.P_FRAME_WIDTH);
            byte[] height = feeder.param(VirtualFeeder.P_FRAME_HEIGHT);
            int rate = Math.max(1, feeder.param(VirtualFeeder.P_FRAME_RATE)[0] & 0xFF);
            if (encoder == null || restart) {
                restart = false;
                encoder = H264Encoder.createH264Encoder();
                encoder.setKeyInterval(rate * 2);
            }
            Picture picture;
            synchronized (this) {
                picture = draw(width, height);
            }
            ByteBuffer out = ByteBuffer.allocate(encoder.estimateBufferSize(picture));
            VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(picture, out);
            byte[] frame = new byte[encoded.getData().remaining()];
            encoded.getData().get(frame);
            int number;
            synchronized (this) {
                number = frames++;
            }
            send(frame, number, encoded.isKeyFrame(), (int) start);
            long left = 1000 / rate - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Hands a frame to the TUTK clients watching and to the local address. */
    private void send(byte[] frame, int number, boolean key, int time) {
        int watching = 0;
        for (Client c : clients) {
            watching += c.started ? 1 : 0;
        }
        ByteBuffer info = Frame.allocate(FRAME_INFO);
        info.putShort((short) CODEC_H264).put((byte) (key ? 1 : 0)).put((byte) 0).put((byte) watching);
        info.position(12);
        info.putInt(time);
        for (Client c : clients) {
            if (c.started) {
                if (!c.frames.offer(new byte[][]{frame, info.array()})) {
                    c.frames.poll();
                    c.frames.offer(new byte[][]{frame, info.array()});
                }
            }
        }
        InetSocketAddress to;
        synchronized (this) {
            to = local;
        }
        if (to == null) {
            return;
        }
        try {
            if (udp == null) {
                udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(IrLan.host()), 0));
            }
            for (int at = 0; at < frame.length; at += PIECE) {
                int n = Math.min(PIECE, frame.length - at);
                ByteBuffer b = Frame.allocate(19 + n);
                b.put((byte) 0xFE).put((byte) 0xFA).putInt(number).putInt(time).put((byte) (key ? 1 : 0));
                b.putInt(serial++).putInt(n).put(frame, at, n);
                udp.send(new DatagramPacket(b.array(), b.capacity(), to));
            }
        } catch (IOException e) {
            // the address cannot be reached: the frame is lost, as over a network
        }
    }

    /** The picture: the feeder's name above the frame counter, light on a dark blue background. */
    private Picture draw(byte[] width, byte[] height) {
        int w = Frame.le(width).getShort() & 0xFFFF;
        int h = Frame.le(height).getShort() & 0xFFFF;
        Picture p = Picture.create(w, h, ColorSpace.YUV420J);
        Arrays.fill(p.getPlaneData(0), (byte) -80);
        Arrays.fill(p.getPlaneData(1), (byte) 40);
        Arrays.fill(p.getPlaneData(2), (byte) -20);
        text(p, device.name(), DOT * 2, DOT * 2);
        text(p, String.valueOf(frames), DOT * 2, DOT * 9);
        return p;
    }

    private static void text(Picture p, String s, int x, int y) {
        byte[] luma = p.getPlaneData(0);
        int w = p.getWidth();
        for (char c : s.toUpperCase().toCharArray()) {
            int glyph = GLYPHS.indexOf(c);
            for (int row = 0; glyph >= 0 && row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((FONT[glyph] >> (3 * (4 - row)) & 4 >> col) == 0) {
                        continue;
                    }
                    for (int dy = 0; dy < DOT; dy++) {
                        for (int dx = 0; dx < DOT; dx++) {
                            int px = x + col * DOT + dx;
                            int py = y + row * DOT + dy;
                            if (px < w && py < p.getHeight()) {
                                luma[py * w + px] = (byte) 110;
                            }
                        }
                    }
                }
            }
            x += DOT * 4;
        }
    }

    private String text(int param) {
        return new String(feeder.param(param), StandardCharsets.UTF_8);
    }

    /** A TUTK client's AV channel. */
    private final class Client implements AVAPIs.AVChannel {
        volatile boolean started;
        final BlockingQueue<byte[][]> frames = new LinkedBlockingQueue<>(KEPT_FRAMES);

        @Override
        public void ioCtrl(int type, byte[] data) {
            if (type == IOTYPE_USER_IPCAM_START && !started) {
                started = true;
                restart = true;
                wake();
            } else if (type == IOTYPE_USER_IPCAM_STOP) {
                started = false;
            }
        }

        @Override
        public byte[] nextFrame(byte[] info) {
            byte[][] f = frames.poll();
            if (f == null) {
                return null;
            }
            System.arraycopy(f[1], 0, info, 0, Math.min(info.length, FRAME_INFO));
            return f[0];
        }

        @Override
        public void stop() {
            clients.remove(this);
        }
    }
}
