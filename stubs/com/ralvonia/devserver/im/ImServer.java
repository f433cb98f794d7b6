/*
 * Stand-in for the IM server (TCP, port 23000) that the app's IM client (com.norletia.im,
 * IMService) connects to. Plain Java on loopback, speaking the protocol that the app's IM code
 * defines: frames of int32 body length + 8-byte header (int32 seq, cmd, version 1, 2 bytes 0) +
 * body (int32 for ACK/AUTH_STATUS, UTF-8 text for keys and notices, JSON for objects). It signs
 * users in by the tokens it issued, stores every message in the receiver's inbox and relays it:
 * the receiver, when online, is told the new sync key (SYNC_NOTIFY) and fetches what it missed
 * with SYNC. Not the real service: no groups, rooms, customer service or push.
 */
package com.ralvonia.devserver.im;

import com.ralvonia.devserver.DevServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImServer {

    public static final int PORT = 23000;

    static final int AUTH_STATUS = 3;
    static final int IM = 4;
    static final int ACK = 5;
    static final int INPUTING = 10;
    static final int PING = 13;
    static final int PONG = 14;
    static final int AUTH_TOKEN = 15;
    static final int START_INPUTING = 18;
    static final int SYNC = 26;
    static final int SYNC_BEGIN = 27;
    static final int SYNC_END = 28;
    static final int SYNC_NOTIFY = 29;
    static final int SYNC_KEY = 34;
    static final int VOIP_CONTROL = 64;
    static final int AUTHKEY = 65;
    static final int KICK = 66;

    private static final int VERSION = 1;
    private static final int MAX_BODY = 32 * 1024;

    private static ImServer running;

    /** Told of every message the server stores (the replacement backend follows the asks by it). */
    public static volatile java.util.function.Consumer<JsonObject> listener;

    private final Gson gson = new Gson();
    private final ServerSocket serverSocket;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<JsonObject>> inboxes = new HashMap<>();
    private final Map<String, Connection> online = new HashMap<>();

    private ImServer(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(DevServer.loopback(), port));
        Thread t = new Thread(this::acceptLoop, "ImServer-accept");
        t.setDaemon(true);
        t.start();
    }

    private static ImServer start(int port) throws IOException {
        return new ImServer(port);
    }

    /**
     * The server of this process on PORT, started on first use.
     */
    public static synchronized ImServer shared() throws IOException {
        if (running == null) {
            running = start(PORT);
        }
        return running;
    }

    /**
     * A new token that signs uid in.
     */
    public synchronized String issueToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /**
     * The user a token signs in, or null.
     */
    public synchronized String uidOf(String token) {
        return tokens.get(token);
    }

    /**
     * Sends a message from sender to receiver as if sender's client had sent it.
     */
    public void post(String sender, String receiver, String objName, String raw) {
        JsonObject m = new JsonObject();
        m.addProperty("uuid", UUID.randomUUID().toString());
        m.addProperty("sender", sender);
        m.addProperty("receiver", receiver);
        m.addProperty("objName", objName);
        m.addProperty("raw", raw);
        m.addProperty("timestamp", System.currentTimeMillis());
        deliver(m);
    }

    /**
     * The messages stored for uid, oldest first.
     */
    public synchronized List<JsonObject> inbox(String uid) {
        List<JsonObject> list = inboxes.get(uid);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Every stored message, of all inboxes.
     */
    public synchronized List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<>();
        for (List<JsonObject> inbox : inboxes.values()) {
            list.addAll(inbox);
        }
        return list;
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Connection c = new Connection(socket);
                Thread t = new Thread(c::readLoop, "ImServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // a failed accept: the server goes on listening
            }
        }
    }

    private static String key(int n) {
        return String.format("%016d", n);
    }

    /**
     * Stores the message in the receiver's inbox and tells the receiver's connection.
     */
    private void deliver(JsonObject message) {
        String receiver = message.get("receiver").getAsString();
        long id;
        Connection to;
        int size;
        synchronized (this) {
            List<JsonObject> inbox = inboxes.computeIfAbsent(receiver, k -> new ArrayList<>());
            id = inbox.size() + 1;
            message.addProperty("messageId", id);
            inbox.add(message);
            size = inbox.size();
            to = online.get(receiver);
        }
        if (listener != null) {
            listener.accept(message);
        }
        if (to != null) {
            to.send(SYNC_NOTIFY, key(size));
        }
    }

    private class Connection {
        private final Socket socket;
        private String uid;
        private int seq;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int len = in.readInt();
                    if (len < 0 || len > MAX_BODY) {
                        break;
                    }
                    byte[] p = new byte[8 + len];
                    in.readFully(p);
                    int packetSeq = ((p[0] & 0xff) << 24) | ((p[1] & 0xff) << 16) | ((p[2] & 0xff) << 8) | (p[3] & 0xff);
                    int cmd = p[4] & 0xff;
                    if ((p[5] & 0xff) != VERSION) {
                        break;
                    }
                    handle(cmd, packetSeq, p, 8, len);
                }
            } catch (IOException | RuntimeException e) {
                // the connection ends
            }
            close();
        }

        private void handle(int cmd, int packetSeq, byte[] p, int off, int len) {
            String text = new String(p, off, len, StandardCharsets.UTF_8);
            if (cmd == AUTH_TOKEN) {
                JsonObject auth = JsonParser.parseString(text).getAsJsonObject();
                String token = auth.has("token") && !auth.get("token").isJsonNull() ? auth.get("token").getAsString() : "";
                String user;
                Connection previous = null;
                synchronized (ImServer.this) {
                    user = tokens.get(token);
                    if (user != null) {
                        previous = online.put(user, this);
                    }
                }
                if (user == null) {
                    sendInt(AUTH_STATUS, 2);
                    return;
                }
                uid = user;
                if (previous != null && previous != this) {
                    previous.send(KICK, "");
                }
                sendInt(AUTH_STATUS, 0);
                return;
            }
            if (cmd == PING) {
                send(PONG, null);
                return;
            }
            if (uid == null) {
                return;
            }
            switch (cmd) {
                case AUTHKEY:
                    send(AUTHKEY, UUID.randomUUID().toString());
                    break;
                case SYNC:
                    sync(text);
                    break;
                case IM: {
                    JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                    m.addProperty("sender", uid);
                    if (!m.has("timestamp") || m.get("timestamp").getAsLong() == 0) {
                        m.addProperty("timestamp", System.currentTimeMillis());
                    }
                    if (!m.has("receiver") || m.get("receiver").isJsonNull()) {
                        return;
                    }
                    deliver(m);
                    sendInt(ACK, packetSeq);
                    break;
                }
                case START_INPUTING: {
                    Connection to;
                    synchronized (ImServer.this) {
                        to = online.get(text);
                    }
                    if (to != null) {
                        JsonObject inputing = new JsonObject();
                        inputing.addProperty("sender", uid);
                        inputing.addProperty("receiver", text);
                        to.send(INPUTING, gson.toJson(inputing));
                    }
                    break;
                }
                case VOIP_CONTROL: {
                    JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                    m.addProperty("sender", uid);
                    Connection to;
                    synchronized (ImServer.this) {
                        to = m.has("receiver") ? online.get(m.get("receiver").getAsString()) : null;
                    }
                    if (to != null) {
                        to.send(VOIP_CONTROL, gson.toJson(m));
                    }
                    break;
                }
                default:
                    // ACK, SYNC_KEY, STOP_INPUTING and the rest need no answer
                    break;
            }
        }

        /**
         * Sends what the inbox holds after the client's key, between SYNC_BEGIN and SYNC_END (the
         * new key).
         */
        private void sync(String clientKey) {
            int from;
            try {
                from = Integer.parseInt(clientKey.trim());
            } catch (NumberFormatException e) {
                from = 0;
            }
            List<JsonObject> inbox = inbox(uid);
            send(SYNC_BEGIN, clientKey);
            for (int i = Math.max(0, from); i < inbox.size(); i++) {
                send(IM, gson.toJson(inbox.get(i)));
            }
            send(SYNC_END, key(inbox.size()));
        }

        void sendInt(int cmd, int value) {
            byte[] b = {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
            write(cmd, b);
        }

        void send(int cmd, String body) {
            write(cmd, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        }

        private synchronized void write(int cmd, byte[] body) {
            int s = ++seq;
            byte[] frame = new byte[4 + 8 + body.length];
            putInt(frame, 0, body.length);
            putInt(frame, 4, s);
            frame[8] = (byte) cmd;
            frame[9] = (byte) VERSION;
            System.arraycopy(body, 0, frame, 12, body.length);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private void putInt(byte[] b, int off, int v) {
            b[off] = (byte) (v >>> 24);
            b[off + 1] = (byte) (v >>> 16);
            b[off + 2] = (byte) (v >>> 8);
            b[off + 3] = (byte) v;
        }

        void close() {
            synchronized (ImServer.this) {
                if (uid != null && online.get(uid) == this) {
                    online.remove(uid);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
