package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera's side of a Nabto TCP tunnel: listens on 127.0.0.1:localPort. For the
 * camera's web port it serves the snapshot, timeline thumbnails and recording files over HTTP; for
 * the stream port it accepts connections; for the audio port it takes the bytes and counts them.
 */
public final class CameraTunnel {
    private static final Pattern THUMBNAIL = Pattern.compile("/snapshot/(\\d{4}-\\d{2}-\\d{2})/(\\d{6}|\\d{2}-\\d{2})\\.jpg");
    private static final Pattern RECORDING = Pattern.compile("/recordings/(\\d+)");

    private final CameraDevice camera;
    public final int localPort;
    public final int remotePort;
    private HttpServer http;
    private ServerSocket socket;
    private volatile boolean open = true;

    CameraTunnel(CameraDevice camera, int localPort, int remotePort) throws IOException {
        this.camera = camera;
        this.localPort = localPort;
        this.remotePort = remotePort;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), localPort);
        if (remotePort == camera.webPort) {
            http = HttpServer.create(address, 0);
            http.createContext("/", this::serve);
            http.start();
        } else {
            socket = new ServerSocket();
            socket.bind(address);
            Thread acceptor = new Thread(this::acceptLoop, "tunnel-" + camera.nabtoId + "-" + remotePort);
            acceptor.setDaemon(true);
            acceptor.start();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        if (http != null) {
            http.stop(0);
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        camera.forget(this);
    }

    private void acceptLoop() {
        while (open) {
            try {
                Socket client = socket.accept();
                // Each accepted connection on a non-web port is only read and never written to, so
                // the app gets no bytes back. A real Nabto tunnel relays both ways, so whatever
                // the service on the device's remote port sends would reach the app.
                Thread reader = new Thread(() -> drain(client), "tunnel-client-" + localPort);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads what the app sends; on the audio port the bytes go to the camera's speaker count. */
    private void drain(Socket client) {
        byte[] buffer = new byte[8192];
        try (Socket s = client; InputStream in = s.getInputStream()) {
            int count;
            while ((count = in.read(buffer)) >= 0) {
                if (remotePort == camera.audioPort) {
                    camera.addAudioBytes(count);
                }
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "image/jpeg";
        Matcher thumbnail = THUMBNAIL.matcher(path);
        Matcher recording = RECORDING.matcher(path);
        if (camera.isPrivacy()) {
            body = null;
        } else if (path.equals("/snapshot.jpg")) {
            body = jpeg(System.currentTimeMillis() / 1000);
        } else if (thumbnail.matches()) {
            long second = parseUtc(thumbnail.group(1) + "/" + thumbnail.group(2));
            if (second >= 0 && camera.recordingAt(second, false) != null) {
                body = jpeg(second);
            }
        } else if (recording.matches()) {
            long[] found = camera.recordingAt(Long.parseLong(recording.group(1)), true);
            if (found != null) {
                body = recordingFile(found[0], found[1]);
                type = "video/mp4";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(camera.isPrivacy() ? 503 : 404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static long parseUtc(String stamp) {
        String pattern = stamp.contains("-") && stamp.length() == 16 ? "yyyy-MM-dd/HH-mm" : "yyyy-MM-dd/HHmmss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(stamp).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The picture the camera sees at that second, as its image settings and position shape it. */
    private byte[] jpeg(long second) throws IOException {
        int[] state = camera.imageState();
        int width = 320;
        int height = 180;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        boolean night = state[2] == 1;
        int horizon = height / 2 + state[4] / 20;
        g.setColor(night ? new Color(60, 60, 60) : new Color(120, 170, 230));
        g.fillRect(0, 0, width, height);
        g.setColor(night ? new Color(110, 110, 110) : new Color(90, 150, 70));
        g.fillRect(0, horizon, width, height - horizon);
        int size = 30 + state[5] * 6;
        int x = width / 2 - state[3] / 10 - size / 2;
        g.setColor(night ? Color.WHITE : new Color(240, 200, 60));
        g.fillOval(x, horizon - size - 10, size, size);
        // a clock bar: one pixel per second of the minute
        g.setColor(Color.DARK_GRAY);
        g.fillRect(10, height - 12, (int) (second % 60) * 5, 6);
        g.dispose();
        if (state[0] == 1 || state[1] == 1) {
            BufferedImage turned = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int py = 0; py < height; py++) {
                for (int px = 0; px < width; px++) {
                    int sx = state[1] == 1 ? width - 1 - px : px;
                    int sy = state[0] == 1 ? height - 1 - py : py;
                    turned.setRGB(px, py, image.getRGB(sx, sy));
                }
            }
            image = turned;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A recording file: its header names the camera and the span, padded to 64 KiB. */
    private byte[] recordingFile(long start, long end) {
        byte[] header = ("recording " + camera.nabtoId + " " + start + "-" + end + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[64 * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = header[i % header.length];
        }
        return file;
    }
}
