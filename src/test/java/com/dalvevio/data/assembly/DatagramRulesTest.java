/*
 * Checks the packet byte layout from both ends. Packets built by ServerDatagramFactory and
 * CommonDeviceDatagramFactory are read back through ByteUtils and NativeApis.disassemblyPackage.
 * ByteUtils and BytesIO are checked to write numbers low byte first. Each test builds its own
 * buffers, so the tests share no state.
 */
package com.dalvevio.data.assembly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.NativeApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The byte rules every packet rests on: the 40-byte little-endian header, the body and the 4-byte tail. */
@RunWith(RobolectricTestRunner.class)
public class DatagramRulesTest {

    @Test
    public void aBuiltPacketReadsBackThroughTheReceivePath() {
        byte[] packet = ServerDatagramFactory.build0x1333(0, 0x08, 0x02);

        // 40 header bytes, a 6-byte body and a 4-byte tail make 50.
        assertEquals(40 + 6 + 4, packet.length);
        // The first two and last two header bytes are fixed flag values.
        assertEquals(0xFE, packet[0] & 0xFF);
        assertEquals(0xF0, packet[1] & 0xFF);
        assertEquals(0xF0, packet[38] & 0xFF);
        assertEquals(0xFE, packet[39] & 0xFF);
        // the total length is little-endian at [2..3], as the receivers frame it (b2 + b3 * 256)
        assertEquals(packet.length, (packet[2] & 0xFF) + (packet[3] & 0xFF) * 256);
        assertEquals(0x1333, ByteUtils.getPackageCMD(packet));
        assertEquals(6, ByteUtils.getPackageContentLen(packet));

        ProtocolHeader header = new ProtocolHeader();
        byte[] body = new byte[ByteUtils.getPackageContentLen(packet)];
        // A result of 0 means the frame was accepted; the body array is sized from the header's
        // content length before unpacking.
        assertEquals(0, NativeApis.disassemblyPackage(packet, header, body));
        assertEquals(0x1333, header.getBusinessCode());
        assertEquals(ByteUtils.getPackageSerial(packet), header.getSerial());
        assertEquals(1, header.getMsgType());
        assertEquals(packet.length, header.getProtocolLength());

        BytesIO io = new BytesIO(body);
        // Skips the first four body bytes to reach the two values passed to the builder.
        io.getInt();
        assertEquals(0x08, io.get());
        assertEquals(0x02, io.get());
    }

    @Test
    public void aFrameWithoutItsStartFlagIsRefused() {
        byte[] packet = ServerDatagramFactory.build0x1333(0, 0, 0);
        // Zeroing only the first byte must make unpacking fail with a non-zero result.
        packet[0] = 0;
        assertNotEquals(0, NativeApis.disassemblyPackage(packet, new ProtocolHeader(), new byte[6]));
    }

    @Test
    public void numbersAreLittleEndian() {
        assertArrayEquals(new byte[]{4, 3, 2, 1}, ByteUtils.intToBytes(0x01020304, 4));
        assertArrayEquals(new byte[]{0x34, 0x12}, ByteUtils.intToBytes(0x1234, 2));
        assertEquals(0x01020304, ByteUtils.bytesToInt(new byte[]{4, 3, 2, 1}));

        byte[] buffer = new byte[10];
        BytesIO out = new BytesIO(buffer);
        // A short takes two bytes, low byte first; the int and the 4-byte string slot fill the
        // rest, 2 + 4 + 4 = 10.
        out.put((short) 0x1F01);
        out.put(-2);
        out.put("ab", 4);
        assertEquals(0x01, buffer[0]);
        assertEquals(0x1F, buffer[1]);
        BytesIO in = new BytesIO(buffer);
        assertEquals(0x1F01, in.getShort());
        assertEquals(-2, in.getInt());
        assertEquals("ab", in.getString(4));
    }

    @Test
    public void aWifiNameWithAccentsIsSentWhole() {
        // the work mode "joins a Wi-Fi" (2) for the router "Café": é takes two bytes
        byte[] packet = CommonDeviceDatagramFactory.build0x00A4("secret1", 2, "", "Café", "wifipass1");

        ProtocolHeader header = new ProtocolHeader();
        byte[] body = new byte[ByteUtils.getPackageContentLen(packet)];
        assertEquals(0, NativeApis.disassemblyPackage(packet, header, body));
        BytesIO io = new BytesIO(body);
        io.getInt();
        // Skips a four-byte int and a 32-byte block before the work mode.
        io.getBytes(32);
        assertEquals(2, io.get());
        assertEquals(0, io.get());
        int ssidLength = io.get();
        assertEquals(32, io.get());
        // The length counts bytes, not characters, so the four-character name reads back whole as
        // five bytes.
        assertEquals(5, ssidLength);
        assertEquals("Café", io.getString(ssidLength));
    }
}
