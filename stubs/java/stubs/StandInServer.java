// Stand-in for the outside servers that the program calls by host name, which cannot be reached
// here. It listens on 127.0.0.1:80, and for HTTPS on 127.0.0.1:443 with the key and certificate of
// stubs/standin.p12 (-Djavax.net.ssl.keyStore; the program's JVM trusts it as its trustStore).
// stubs/hosts maps the host names to 127.0.0.1 for the JVM (-Djdk.net.hosts.file=stubs/hosts).
// It answers by the Host header:
//   www.updates.example   update server: /sync/synclist.dat lists the files of the update folder
//                         ("/relative/path<TAB>size<TAB>modified ms" a line, Windows-1252), and
//                         /sync/<path> serves them. Paths are relative to the folder that holds
//                         the program's root folder, so a new grapevine.jar for a root folder named
//                         "main" goes to <update folder>/main/ProgramData/Program/grapevine.jar;
//   licence.vendor.example licence server: always refuses;
//   wanip.updates.example  WAN-IP look-up: answers the address the request came from;
//   backup.vendor.example backup server: stores the request body in the backup folder as
//                         <computer_name>/<file>.
// Run: java -cp grapevine-stubs.jar stubs.StandInServer [updateFolder [backupFolder]]
// (defaults stubs/updates and stubs/backups); it exits quietly when the port is already taken.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StandInServer {

    static int PORT = 80;
    static int HTTPS_PORT = 443;

    HttpServer server;
    HttpsServer https;
    File updates;
    File backups;

    public static void main(String[] args) throws IOException {
        File updates = new File(args.length > 0 ? args[0] : "stubs/updates");
        File backups = new File(args.length > 1 ? args[1] : "stubs/backups");
        try {
            start(updates, backups);
        } catch (BindException e) {
            System.out.println("StandInServer: port " + PORT + " is in use (already running?)");
            return;
        }
        System.out.println("StandInServer: listening on 127.0.0.1:" + PORT + ", updates from " + updates.getAbsolutePath()
                + ", backups to " + backups.getAbsolutePath());
    }

    public static StandInServer start(File updates, File backups) throws IOException {
        StandInServer s = new StandInServer();
        s.updates = updates;
        s.backups = backups;
        updates.mkdirs();
        backups.mkdirs();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        try {
            s.https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        HttpHandler handler = ex -> {
            try {
                s.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, e.toString().getBytes("UTF-8"));
            } finally {
                ex.close();
            }
        };
        for (HttpServer each : new HttpServer[]{s.server, s.https}) {
            each.createContext("/", handler);
            each.setExecutor(Executors.newCachedThreadPool());
            each.start();
        }
        return s;
    }

    public void stop() {
        server.stop(0);
        https.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        System.out.println("StandInServer: " + ex.getRequestMethod() + " " + host + path);

        if (host.equals("www.updates.example") && path.startsWith("/sync/")) {
            if (path.equals("/sync/synclist.dat")) {
                StringBuilder sb = new StringBuilder();
                list(updates, "", sb);
                reply(ex, 200, sb.toString().getBytes("windows-1252"));
                return;
            }
            File f = new File(updates, path.substring("/sync/".length()));
            if (f.isFile() && f.getCanonicalPath().startsWith(updates.getCanonicalPath() + File.separator))
                reply(ex, 200, Files.readAllBytes(f.toPath()));
            else
                reply(ex, 404, new byte[0]);
        } else if (host.equals("licence.vendor.example")) {
            reply(ex, 200, "refused\n".getBytes("UTF-8"));
        } else if (host.equals("wanip.updates.example")) {
            reply(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress().getBytes("UTF-8"));
        } else if (host.equals("backup.vendor.example") && ex.getRequestMethod().equals("POST")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            File dir = new File(backups, safeName(q.get("computer_name")));
            dir.mkdirs();
            File tmp = File.createTempFile("upload", ".part", dir);
            Files.write(tmp.toPath(), body);
            Files.move(tmp.toPath(), new File(dir, safeName(q.get("file"))).toPath(), StandardCopyOption.REPLACE_EXISTING);
            reply(ex, 200, "stored\n".getBytes("UTF-8"));
        } else {
            reply(ex, 404, new byte[0]);
        }
    }

    static void list(File dir, String rel, StringBuilder sb) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory())
                list(f, rel + "/" + f.getName(), sb);
            else
                sb.append(rel + "/" + f.getName() + "\t" + f.length() + "\t" + f.lastModified() + "\r\n");
        }
    }

    static String safeName(String s) {
        s = s == null ? "" : s.replaceAll("[^A-Za-z0-9 ._-]", "_").replaceAll("^\\.+", "");
        return s.equals("") ? "unknown" : s;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int cnt;
        while ((cnt = in.read(buffer)) != -1)
            out.write(buffer, 0, cnt);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }
}
