package com.alrilia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The link to the camera: the control socket and its streams, shared by every screen, and the
 * frames the phone sends on it.
 *
 * Phone to camera: 02 | cmd (2 bytes, big-endian) | length (4 bytes, little-endian) | payload |
 * 03 | XOR of every byte before it. MainFreeView's receive loop reads the camera's replies and
 * routes them by targetActivity.
 */
public class MainProtocol {

    // The camera is the Wi-Fi network's gateway.
    public static String SERVERIP = System.getProperty("cipcam.server", "192.168.1.1");
    // The code names no port numbers; these are this build's choice (control, video, audio).
    public static int serverPort = 9000;
    public static int FILEDOWNPORT = 9001;
    public static int AUDIOPORT = 9002;

    public static Socket mSock;
    public static InputStream m_in_stream;
    public static OutputStream m_out_stream;
    // Header buffer of MainFreeView's receive loop
    public static byte[] readdata = new byte[8192];

    // Screen that gets the replies: 0 live view, 2 settings, 3 option screens, 4 Wi-Fi password,
    // 5 date and time, 6..9 camera lists, 10 MainFileFreeView, 11 camera Wi-Fi name.
    public static int targetActivity = 0;
    // Model code; CNSConfig sets 21 on every config reply, and 21 is the model this app serves.
    public static int VER_CHECK = 21;
    public static int FHD_CHECK = 0;
    public static boolean OnStopFlag = false;
    public static boolean CMD_THEMA_CHANGE_ON = false;
    public static String WIFI_SSID;

    /**
     * Sends one frame. target is the screen that gets the reply; a negative target (disconnect,
     * heartbeat answer) expects none and leaves the replies with the current screen.
     * Returns 0 when the frame was written and flushed, -1 when there is no stream or the write
     * fails.
     */
    public static int send(int cmd, byte[] payload, int target) {
        int length = payload == null ? 0 : payload.length;
        return write(cmd, new byte[] { (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24) }, payload, target);
    }

    /**
     * Sends one frame whose 4-byte length field is given as size and whose payload is data, as
     * the connect request sendData(41022, index 4, index 1, 0) does.
     */
    public static int sendData(int cmd, byte[] size, byte[] data, int target) {
        return write(cmd, size, data, target);
    }

    private static synchronized int write(int cmd, byte[] size, byte[] payload, int target) {
        OutputStream out = m_out_stream;
        if (out == null) {
            return -1;
        }
        int length = payload == null ? 0 : payload.length;
        byte[] frame = new byte[9 + length];
        frame[0] = 0x02;
        frame[1] = (byte) (cmd >> 8);
        frame[2] = (byte) cmd;
        System.arraycopy(size, 0, frame, 3, 4);
        if (length > 0) {
            System.arraycopy(payload, 0, frame, 7, length);
        }
        frame[7 + length] = 0x03;
        for (int i = 0; i < 8 + length; i++) {
            frame[8 + length] ^= frame[i];
        }
        if (target >= 0) {
            targetActivity = target;
        }
        try {
            out.write(frame, 0, frame.length);
            out.flush();
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    private static byte[] intToBytes(int value) {
        return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
    }

    /** One int, sent as 4 bytes little-endian. */
    public static class CNSSimpleIndex {
        public int index = 0;

        public void setIndex(int index) {
            this.index = index;
        }

        public byte[] getBytes() {
            return intToBytes(index);
        }
    }

    /** A reply's result: the int32 little-endian at the start of its payload, <0 an error. */
    public static class CNSResult {
        private final int result;

        public CNSResult(byte[] data) {
            result = (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16 | data[3] << 24;
        }

        public int getResult() {
            return result;
        }
    }

    /** The camera clock (40977): year, month 1..12, day, hour 0..23, minute, second, each int32 LE. */
    public static class CNSTime {
        private int year, month, day, hour, minute, second;

        public void setYear(int year) { this.year = year; }
        public void setMonth(int month) { this.month = month; }
        public void setDay(int day) { this.day = day; }
        public void setHour(int hour) { this.hour = hour; }
        public void setMinute(int minute) { this.minute = minute; }
        public void setSecond(int second) { this.second = second; }

        public byte[] getBytes() {
            byte[] bytes = new byte[24];
            int[] fields = { year, month, day, hour, minute, second };
            for (int i = 0; i < fields.length; i++) {
                System.arraycopy(intToBytes(fields[i]), 0, bytes, i * 4, 4);
            }
            return bytes;
        }
    }

    /**
     * A new camera Wi-Fi password (41009) or name (41075). The value goes in NUL-padded fields:
     * 16 bytes for the password, 32 for the name after a 4-byte mode (0 set, 1 factory name).
     */
    public static class CNSWiFiSetting {
        private byte[] value = new byte[0];

        /** Returns -1 when the value is longer than 32 bytes. */
        public int setNewPwd(byte[] value) {
            if (value.length > 32) {
                return -1;
            }
            this.value = value;
            return 0;
        }

        public byte[] getBytes() {
            byte[] bytes = new byte[16];
            System.arraycopy(value, 0, bytes, 0, Math.min(value.length, 16));
            return bytes;
        }

        public byte[] getBytes1() {
            return ssid(0);
        }

        public byte[] getBytes2() {
            return ssid(1);
        }

        private byte[] ssid(int mode) {
            byte[] bytes = new byte[36];
            System.arraycopy(intToBytes(mode), 0, bytes, 0, 4);
            System.arraycopy(value, 0, bytes, 4, Math.min(value.length, 32));
            return bytes;
        }
    }
}
