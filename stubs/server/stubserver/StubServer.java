/*
 * Stand-in for the two servers that SignEng names, run on this machine: the update server
 * (update-server.example/signen/update.php) and the signature renderer
 * (fonts.signservice.example/getFonts.php), a plain one that draws the text over a coloured box.
 * The app's URLs stay as written: the JVM's http.proxyHost and http.proxyPort point them here.
 * By hand: java stubs/server/stubserver/StubServer.java [port] [newest versionCode]
 */
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer implements Closeable {
    /** The newest versionCode that update.php offers; set it with -Dstub.version or main's second argument. */
    public static final String VERSION = "stub.version";
    private static final String[] FAMILIES = {Font.SERIF, Font.SANS_SERIF, Font.MONOSPACED, Font.DIALOG};
    private final ServerSocket socket;
    private final Thread accept;

    /** Listens on 127.0.0.1:port, answering one connection at a time on a daemon thread. */
    public StubServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    answer(client);
                } catch (IOException e) {
                    // a closed socket ends the loop; a broken client is dropped
                }
            }
        }, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Returns once the port is free again: a socket closed while accept() waits lets go of it only when that returns. */
    @Override
    public void close() throws IOException {
        socket.close();
        try {
            accept.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reads a request line such as "GET http://host/path?query HTTP/1.1" (proxy form, or a plain path) and its headers. */
    private static void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] line = String.valueOf(in.readLine()).split(" ");
        String host = "";
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            if (header.regionMatches(true, 0, "Host:", 0, 5)) {
                host = header.substring(5).trim();
            }
        }
        String target = line.length > 1 ? line[1] : "/";
        if (target.startsWith("http://")) {
            host = target.substring(7, target.indexOf('/', 7) < 0 ? target.length() : target.indexOf('/', 7));
            target = target.substring(7 + host.length());
        }
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        Map<String, String> q = query(mark < 0 ? "" : target.substring(mark + 1));
        OutputStream out = client.getOutputStream();
        if (path.equals("/signen/update.php")) {
            String newest = System.getProperty(VERSION, "1");
            reply(out, 200, "text/plain", newest + "|http://" + host + "/signen/SignEng_" + newest + ".apk");
        } else if (path.equals("/getFonts.php")) {
            String text = q.getOrDefault("text", "");
            if (!md5(text + "CHECKCODE_SALT").equals(q.get("checkcode"))) {
                reply(out, 403, "text/plain", "bad checkcode");
                return;
            }
            try {
                reply(out, 200, "image/png", draw(text, Integer.parseInt(q.get("size")), q.get("color").split("\\|"),
                        Integer.parseInt(q.get("bgid")), Integer.parseInt(q.get("type"))));
            } catch (RuntimeException e) {
                reply(out, 400, "text/plain", e.toString());
            }
        } else {
            reply(out, 404, "text/plain", "no such page");
        }
    }

    /** 500 by 330: a light background whose hue bgid picks, the text centred in a face and style that type picks. */
    static byte[] draw(String text, int size, String[] rgb, int bgid, int type) throws IOException {
        BufferedImage image = new BufferedImage(500, 330, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((bgid % 100) / 100f, 0.2f, 1f));
        g.fillRect(0, 0, 500, 330);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        g.setFont(new Font(FAMILIES[type % FAMILIES.length], type / FAMILIES.length % 4, size));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, (500 - fm.stringWidth(text)) / 2, (330 - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(OutputStream out, int status, String type, String body) throws IOException {
        reply(out, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + " Stub\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            System.setProperty(VERSION, args[1]);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new StubServer(port);
        System.out.println("stub server on 127.0.0.1:" + port + ", newest version " + System.getProperty(VERSION, "1"));
        Thread.currentThread().join();
    }
}
