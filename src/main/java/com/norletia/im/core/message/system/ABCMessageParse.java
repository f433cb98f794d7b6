package com.norletia.im.core.message.system;

import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.im.FrameCodec;
import com.norletia.im.mo.ABCAuthenticationToken;
import com.norletia.im.mo.ABCGroupSyncKey;

import java.nio.charset.Charset;

/**
 * One packet of the IM protocol. pack() gives the 8-byte header followed by the body; the caller
 * puts the body length (int32, big-endian) in front of it.
 * <p>
 * Header: seq (int32, big-endian), cmd (1 byte), version (1 byte, {@link #VERSION}), 2 bytes 0.
 * <p>
 * Body by cmd: ACK and AUTH_STATUS an int32; the sync keys, notifications, system messages,
 * typing targets and the auth key UTF-8 text; PING, PONG and an AUTHKEY request nothing; the
 * others the JSON (UTF-8) of their object.
 */
public class ABCMessageParse {

    public static final int VERSION = 1;
    public static final int HEADER_SIZE = 8;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public int cmd;
    public int seq;
    public Object body;

    public ABCMessageParse() {
    }

    public byte[] pack() {
        byte[] b = encodeBody();
        if (b == null) {
            return null;
        }
        byte[] p = new byte[HEADER_SIZE + b.length];
        FrameCodec.writeInt(seq, p, 0);
        p[4] = (byte) cmd;
        p[5] = (byte) VERSION;
        System.arraycopy(b, 0, p, HEADER_SIZE, b.length);
        return p;
    }

    public boolean unpack(byte[] p) {
        if (p == null || p.length < HEADER_SIZE) {
            return false;
        }
        seq = FrameCodec.readInt(p, 0);
        cmd = p[4] & 0xff;
        if ((p[5] & 0xff) != VERSION) {
            return false;
        }
        try {
            body = decodeBody(p, HEADER_SIZE, p.length - HEADER_SIZE);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    private byte[] encodeBody() {
        switch (kind(cmd)) {
            case KIND_INT: {
                if (!(body instanceof Integer)) {
                    return null;
                }
                byte[] b = new byte[4];
                FrameCodec.writeInt((Integer) body, b, 0);
                return b;
            }
            case KIND_TEXT:
                return body == null ? new byte[0] : body.toString().getBytes(UTF8);
            case KIND_NONE:
                return new byte[0];
            default:
                if (body == null) {
                    return null;
                }
                return ABCMessageHolder.getInstance().getGson().toJson(body).getBytes(UTF8);
        }
    }

    private Object decodeBody(byte[] p, int offset, int length) {
        switch (kind(cmd)) {
            case KIND_INT:
                if (length < 4) {
                    throw new IllegalArgumentException("short int body");
                }
                return Integer.valueOf(FrameCodec.readInt(p, offset));
            case KIND_TEXT:
                return new String(p, offset, length, UTF8);
            case KIND_NONE:
                return null;
            default:
                Class<?> type = objectType(cmd);
                if (type == null) {
                    return null;
                }
                Object o = ABCMessageHolder.getInstance().getGson().fromJson(new String(p, offset, length, UTF8), type);
                if (o == null) {
                    throw new IllegalArgumentException("empty body");
                }
                return o;
        }
    }

    private static final int KIND_INT = 0;
    private static final int KIND_TEXT = 1;
    private static final int KIND_NONE = 2;
    private static final int KIND_JSON = 3;

    private static int kind(int cmd) {
        switch (cmd) {
            case 3:  // AUTH_STATUS
            case 5:  // ACK
                return KIND_INT;
            case 7:  // GROUP_NOTIFICATION
            case 18: // START_INPUTING
            case 19: // STOP_INPUTING
            case 21: // SYSTEM
            case 26: // SYNC
            case 27: // SYNC_BEGIN
            case 28: // SYNC_END
            case 29: // SYNC_NOTIFY
            case 34: // SYNC_KEY
            case 65: // AUTHKEY
            case 66: // KICK
                return KIND_TEXT;
            case 13: // PING
            case 14: // PONG
                return KIND_NONE;
            default:
                return KIND_JSON;
        }
    }

    private static Class<?> objectType(int cmd) {
        switch (cmd) {
            case 4:  // IM
            case 8:  // GROUP_IM
                return ABCMessage.class;
            case 10: // INPUTING
                return ABCMessageInputIng.class;
            case 15: // AUTH_TOKEN
                return ABCAuthenticationToken.class;
            case 17: // RT
                return ABCRTMessage.class;
            case 20: // ROOM_IM
                return ABCRoomMessage.class;
            case 24: // CUSTOMER
            case 25: // CUSTOMER_SUPER
                return ABCCustomerMessage.class;
            case 30: // GROUP_SYNC
            case 31: // GROUP_SYNC_BEGIN
            case 32: // GROUP_SYNC_END
            case 33: // GROUP_SYNC_NOTIFY
            case 35: // GROUP_SYNC_KEY
                return ABCGroupSyncKey.class;
            case 64: // VOIP_CONTROL
                return ABCVOIPControlMessage.class;
            default:
                return null;
        }
    }
}
