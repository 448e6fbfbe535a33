// Stand-in for the launcher's update server (it can't be had): a small HTTP server on this machine.
package com.i.launcher.update.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

/**
 * Stand-in for the launcher's update server, which can't be had: a small HTTP server on this
 * machine (127.0.0.1) that answers GET /version?package=NAME with the release published for that
 * package, as three lines "versionCode", "versionName", "url"; 404 for a package with none.
 * Point the setting pref_update_server at http://127.0.0.1:PORT to use it.
 */
public final class UpdateServer implements Runnable {
    private final ServerSocket socket;
    private final HashMap<String, String> releases = new HashMap<String, String>();

    public UpdateServer(int port) throws IOException {
        socket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this, "update-server");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public synchronized void publish(String packageName, int versionCode, String versionName, String url) {
        releases.put(packageName, versionCode + "\n" + versionName + "\n" + url + "\n");
    }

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
                    String body = null;
                    if (request != null && request.startsWith("GET /version?package=")) {
                        String pkg = request.substring("GET /version?package=".length()).split(" ")[0];
                        synchronized (this) {
                            body = releases.get(java.net.URLDecoder.decode(pkg, "UTF-8"));
                        }
                    }
                    byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
                    OutputStream out = client.getOutputStream();
                    out.write(((body == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK")
                            + "\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes("UTF-8"));
                    out.write(bytes);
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
