package com.jk.imlib.listener;

/**
 * IM events posted on the EventBus.
 */
public class ABCEvent {

    /**
     * Total unread messages of all conversations.
     */
    public static class AllUnRead {
        public int unRead;

        public AllUnRead(int unRead) {
            this.unRead = unRead;
        }
    }

    /**
     * The messages missed offline are being fetched.
     */
    public static class SyncIng {
    }

    /**
     * They have all arrived.
     */
    public static class SyncEnd {
    }
}
