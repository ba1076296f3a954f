/*
 * Checks the exact bytes MainProtocol writes into its static m_out_stream for send and sendData,
 * and that send returns a negative value when no stream is set. Each test installs its own
 * ByteArrayOutputStream, and the @After hook clears the shared static so no test sees a stream
 * left by another.
 */
package com.alrilia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;

public class MainProtocolTest {

    @After
    public void noStream() {
        MainProtocol.m_out_stream = null;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void sendWritesOneFrame() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MainProtocol.m_out_stream = out;
        MainProtocol.send(41012, null, 0);
        // 41012 is 0xA034 and appears high byte first. The next four bytes are the payload length,
        // low byte first (zero here), then 0x03, then a byte equal to the XOR of all earlier ones:
        // 0x02^0xA0^0x34^0x03 = 0x95.
        assertArrayEquals(bytes(0x02, 0xA0, 0x34, 0, 0, 0, 0, 0x03, 0x95), out.toByteArray());

        // Emptied so the second frame is compared on its own.
        out.reset();
        MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
        index.setIndex(1);
        MainProtocol.send(41018, index.getBytes(), 0);
        assertArrayEquals(bytes(0x02, 0xA0, 0x3A, 4, 0, 0, 0, 1, 0, 0, 0, 0x03, 0x9E), out.toByteArray());
    }

    @Test
    public void sendDataWritesTheConnectFrame() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MainProtocol.m_out_stream = out;
        MainProtocol.CNSSimpleIndex size = new MainProtocol.CNSSimpleIndex();
        size.index = 4;
        MainProtocol.CNSSimpleIndex connect = new MainProtocol.CNSSimpleIndex();
        connect.index = 1;
        MainProtocol.sendData(41022, size.getBytes(), connect.getBytes(), 0);
        // The length field (4,0,0,0) comes from the first array and the payload (1,0,0,0) from the
        // second; 0x02^0xA0^0x3E^4^1^0x03 gives the last byte, 0x9A.
        assertArrayEquals(bytes(0x02, 0xA0, 0x3E, 4, 0, 0, 0, 1, 0, 0, 0, 0x03, 0x9A), out.toByteArray());
    }

    @Test
    public void sendFailsWithoutStream() {
        assertTrue(MainProtocol.send(41012, null, 0) < 0);
    }
}
