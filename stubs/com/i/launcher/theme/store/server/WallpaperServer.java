// Stand-in for the store's wallpaper server (it can't be had): a small HTTP server on this machine.
package com.i.launcher.theme.store.server;

import com.i.launcher.server.LocalHttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Stand-in for the store's wallpaper server, which can't be had: a small HTTP server on this
 * machine (127.0.0.1). GET /wallpaper_config answers the config JSON (config_version, wallpaper[])
 * listing every published wallpaper with its image at /image/NAME and its thumbnail at /thumb/NAME,
 * both on this server; GET /image/NAME and /thumb/NAME answer the bytes; anything else 404.
 * Point the setting pref_wallpaper_server at http://127.0.0.1:PORT to use it.
 */
public final class WallpaperServer extends LocalHttpServer {
    private final LinkedHashMap<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final LinkedHashMap<String, String> descriptions = new LinkedHashMap<String, String>();

    public WallpaperServer(int port) throws IOException {
        super(port, "wallpaper-server");
    }

    /** Publishes a wallpaper; name is a file name such as "sea.png". */
    public synchronized void publish(String name, byte[] image, byte[] thumb, String description) {
        files.put("/image/" + name, image);
        files.put("/thumb/" + name, thumb);
        descriptions.put(name, description);
    }

    @Override
    protected synchronized byte[] answer(String path) throws IOException {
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
}
