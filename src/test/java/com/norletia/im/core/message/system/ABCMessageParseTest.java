package com.norletia.im.core.message.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norletia.im.core.im.FrameCodec;

import org.junit.Test;

/**
 * The frame rule the IM connection reads by: int32 length of the body only, then the 8-byte
 * header (seq, cmd, version) and the body; a chat message's body carries its wire fields and not
 * the local ones.
 */
public class ABCMessageParseTest {

    @Test
    public void aFramedChatPacketReadsBackAndAnotherVersionIsRefused() {
        ABCMessage message = new ABCMessage();
        message.setUuid("u-1");
        message.setSender("patient");
        message.setReceiver("doctor");
        message.setObjName("ABC:TxtMsg");
        message.setRaw("{\"text\":\"头痛\"}");
        message.setConversationType(ConversationType.PRIVATE);
        ABCMessageParse out = new ABCMessageParse();
        out.cmd = 4;
        out.seq = 300;
        out.body = message;

        // framed as IMService.sendPacket does
        byte[] p = out.pack();
        byte[] frame = new byte[4 + p.length];
        FrameCodec.writeInt(p.length - 8, frame, 0);
        System.arraycopy(p, 0, frame, 4, p.length);

        // read as IMService.parseBuffer does
        int len = FrameCodec.readInt(frame, 0);
        assertEquals(frame.length - 4 - 8, len);
        byte[] in = new byte[8 + len];
        System.arraycopy(frame, 4, in, 0, in.length);
        ABCMessageParse read = new ABCMessageParse();
        assertTrue(read.unpack(in));
        assertEquals(4, read.cmd);
        assertEquals(300, read.seq);
        ABCMessage got = (ABCMessage) read.body;
        assertEquals("u-1", got.getUuid());
        assertEquals("patient", got.getSender());
        assertEquals("doctor", got.getReceiver());
        assertEquals("{\"text\":\"头痛\"}", got.getRaw());
        assertNull(got.getConversationType());

        in[5] = 2;
        assertFalse(new ABCMessageParse().unpack(in));
    }
}
