// Part of the server stand-ins (the real servers can't be had): a small HTTP server on this machine.
package com.i.launcher.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Answers each GET on 127.0.0.1 with the bytes answer(path) gives, or 404 when it gives null,
 * on a daemon thread until closed.
 */
public abstract class LocalHttpServer implements Runnable {
    private final ServerSocket socket;

    protected LocalHttpServer(int port, String threadName) throws IOException {
        socket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this, threadName);
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The body for the path of a GET, or null for 404. */
    protected abstract byte[] answer(String path) throws IOException;

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                    String request = in.readLine();
                    String line;
                    while ((line = in.readLine()) != null && line.length() > 0) {
                        // headers are not needed
                    }
                    byte[] body = request != null && request.startsWith("GET ") ? answer(request.split(" ")[1]) : null;
                    OutputStream out = client.getOutputStream();
                    out.write(((body == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK")
                            + "\r\nContent-Length: " + (body == null ? 0 : body.length) + "\r\n\r\n").getBytes("UTF-8"));
                    if (body != null) {
                        out.write(body);
                    }
                    out.flush();
                } finally {
                    client.close();
                }
            } catch (IOException e) {
                // a closed socket ends the loop
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
