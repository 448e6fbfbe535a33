// Stand-in for the launcher's update server (it can't be had): a small HTTP server on this machine.
package com.i.launcher.update.server;

import com.i.launcher.server.LocalHttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Stand-in for the launcher's update server, which can't be had: a small HTTP server on this
 * machine (127.0.0.1) that answers GET /version?package=NAME with the release published for that
 * package, as three lines "versionCode", "versionName", "url"; 404 for a package with none.
 * Point the setting pref_update_server at http://127.0.0.1:PORT to use it.
 */
public final class UpdateServer extends LocalHttpServer {
    private final HashMap<String, String> releases = new HashMap<String, String>();

    public UpdateServer(int port) throws IOException {
        super(port, "update-server");
    }

    public synchronized void publish(String packageName, int versionCode, String versionName, String url) {
        releases.put(packageName, versionCode + "\n" + versionName + "\n" + url + "\n");
    }

    @Override
    protected synchronized byte[] answer(String path) throws IOException {
        String release = path.startsWith("/version?package=")
                ? releases.get(URLDecoder.decode(path.substring("/version?package=".length()), "UTF-8")) : null;
        return release == null ? null : release.getBytes("UTF-8");
    }
}
