/*
 * Packs and unpacks 32-bit integers as four big-endian bytes.
 */
package com.norletia.im.core.im;

/**
 * Integers on the wire: 4 bytes, big-endian (network order).
 */
public class FrameCodec {

    /**
     * For example, 0x01020304 becomes bytes 01 02 03 04; buf needs four bytes from offset.
     */
    public static void writeInt(int value, byte[] buf, int offset) {
        buf[offset] = (byte) (value >>> 24);
        buf[offset + 1] = (byte) (value >>> 16);
        buf[offset + 2] = (byte) (value >>> 8);
        buf[offset + 3] = (byte) value;
    }

    /**
     * The & 0xff masks stop sign extension; without them, byte 0xFF would OR in -1.
     */
    public static int readInt(byte[] buf, int offset) {
        return ((buf[offset] & 0xff) << 24)
                | ((buf[offset + 1] & 0xff) << 16)
                | ((buf[offset + 2] & 0xff) << 8)
                | (buf[offset + 3] & 0xff);
    }
}
