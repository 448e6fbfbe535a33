// Stand-in for the store's wallpaper server (it can't be had): a small HTTP server on this machine.
package com.i.launcher.theme.store.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;

/**
 * Stand-in for the store's wallpaper server, which can't be had: a small HTTP server on this
 * machine (127.0.0.1). GET /wallpaper_config answers the config JSON (config_version, wallpaper[])
 * listing every published wallpaper with its image at /image/NAME and its thumbnail at /thumb/NAME,
 * both on this server; GET /image/NAME and /thumb/NAME answer the bytes; anything else 404.
 * Point the setting pref_wallpaper_server at http://127.0.0.1:PORT to use it.
 */
public final class WallpaperServer implements Runnable {
    private final ServerSocket socket;
    private final LinkedHashMap<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final LinkedHashMap<String, String> descriptions = new LinkedHashMap<String, String>();

    public WallpaperServer(int port) throws IOException {
        socket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this, "wallpaper-server");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Publishes a wallpaper; name is a file name such as "sea.png". */
    public synchronized void publish(String name, byte[] image, byte[] thumb, String description) {
        files.put("/image/" + name, image);
        files.put("/thumb/" + name, thumb);
        descriptions.put(name, description);
    }

    private synchronized byte[] answer(String path) throws IOException {
        if (!path.equals("/wallpaper_config")) {
            return files.get(path);
        }
        String base = "http://127.0.0.1:" + getPort();
        StringBuilder sb = new StringBuilder("{\"config_version\":" + descriptions.size() + ",\"wallpaper\":[");
        for (String name : descriptions.keySet()) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",")
                    .append("{\"wallpaperuri\":\"").append(base).append("/image/").append(name)
                    .append("\",\"wallpaperthumburi\":\"").append(base).append("/thumb/").append(name)
                    .append("\",\"describtion\":\"").append(descriptions.get(name))
                    .append("\",\"stat\":0,\"isfress\":true}");
        }
        return sb.append("]}").toString().getBytes("UTF-8");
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
