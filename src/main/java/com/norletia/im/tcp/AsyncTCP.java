package com.norletia.im.tcp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * A TCP client socket that connects and reads on its own threads. The connect callback runs on
 * the looper of the thread that created it; the read callback on the reading thread. Writes are
 * made on the caller's thread.
 */
public class AsyncTCP {

    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private final Handler handler;
    private TCPConnectCallback connectCallback;
    private TCPReadCallback readCallback;
    private volatile Socket socket;
    private volatile boolean closed;
    private Thread readThread;

    public AsyncTCP() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setConnectCallback(TCPConnectCallback callback) {
        this.connectCallback = callback;
    }

    public void setReadCallback(TCPReadCallback callback) {
        this.readCallback = callback;
    }

    /**
     * Starts connecting; false when the address is unusable.
     */
    public boolean connect(final String host, final int port) {
        if (host == null || host.length() == 0 || port <= 0) {
            return false;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                int err = 0;
                try {
                    s.setTcpNoDelay(true);
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                } catch (IOException e) {
                    err = 1;
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
                if (err == 0) {
                    if (closed) {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                        return;
                    }
                    socket = s;
                }
                final int result = err;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connectCallback != null && !closed) {
                            connectCallback.onConnect(AsyncTCP.this, result);
                        }
                    }
                });
            }
        }, "AsyncTCP-connect");
        t.start();
        return true;
    }

    /**
     * Reads until the socket closes; the end is reported as an empty read.
     */
    public synchronized void startRead() {
        final Socket s = socket;
        if (s == null || readThread != null) {
            return;
        }
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[16 * 1024];
                try {
                    InputStream in = s.getInputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (readCallback != null && !closed) {
                            readCallback.onRead(AsyncTCP.this, Arrays.copyOf(buf, n));
                        }
                    }
                } catch (IOException ignored) {
                    // ends like a close
                }
                if (readCallback != null && !closed) {
                    readCallback.onRead(AsyncTCP.this, new byte[0]);
                }
            }
        }, "AsyncTCP-read");
        readThread.start();
    }

    public boolean writeData(byte[] data) {
        Socket s = socket;
        if (s == null || closed) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        closed = true;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
