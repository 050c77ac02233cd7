/*
 * Simulates one camera's command interface. request answers only while the device is powered and
 * not rebooting, and only when the password parameter matches the SHA-256 hex of the id plus the
 * plain password. answer then dispatches on the command name, reads and changes the synchronized
 * fields, and wraps its result in a "response" object or an "error" object with an event code.
 * Recordings sit in a map sorted by start second, and continuous recording is cut into ten-minute
 * segments only when the recordings are read or changed. Power-off, reboots and finished firmware
 * updates close the open tunnels, and a daemon thread steps the update status between sleeps
 * before it switches the version.
 */
package standin.camera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for one camera's firmware: keeps the camera's state and answers each command the app
 * sends through the Nabto client (nabto://&lt;id&gt;/&lt;command&gt;.json?password=…) from it, in the
 * {"response":{…}} / {"error":{…}} envelope the app parses. Setters change the state.
 */
public final class CameraDevice {
    static final int EVENT_DEVICE_ERROR = 2000065;
    static final int EVENT_MICROSERVER_NOT_KNOWN = 1000015;
    static final int EVENT_MISSING_PARAMETER = 2000030;

    private static final long REBOOT_MILLIS = 5000;
    private static final int PAGE_SIZE = 20;
    private static final long SEGMENT_SECONDS = 600;
    private static final long KIB_PER_SECOND = 250;
    private static final long TOTAL_KIB = 31457280L;

    final String nabtoId;
    final int streamPort = 554;
    final int webPort = 80;
    final int audioPort = 8000;
    private final long ipAddress;

    private String plainPassword = "admin";
    private boolean powered = true;
    private long rebootingUntil;

    private final String modelName = "IPC-C1-2";
    private String firmwareVersion = "2.1.10";
    private boolean onvif;
    private boolean led = true;
    private String osdText = "";
    private boolean flipped;
    private boolean mirrored;
    private int infraredMode = 2;
    private boolean privacy;
    private int frameRate = 25;
    private int bitRate = 4;
    private int hzMode = 1;
    private boolean wdr;
    private boolean motionDetection = true;
    private boolean motionRecording = true;
    private int sensitivity = 3;
    private int[] zones = new int[12];
    private long lastMotion;
    private long contRecordingSince;
    private long manualRecordingSince;
    private String timeZone = "Europe/Amsterdam";
    private String wifiSsid;
    private final List<JSONObject> scannedNetworks = new ArrayList<>();
    private final List<JSONObject> privacyTimers = new ArrayList<>();
    private final Map<Integer, int[]> presets = new TreeMap<>();
    private final int[] position = new int[3];
    private final long[] movingSince = new long[3];
    private final int[] movingDirection = new int[3];
    private final Set<Integer> openPorts = new HashSet<>();
    private final NavigableMap<Long, Object[]> recordings = new TreeMap<>();
    private boolean sdCard = true;
    private int firmwareUpdateStatus;
    private long audioBytes;
    private final List<CameraTunnel> tunnels = new ArrayList<>();

    CameraDevice(String nabtoId, int index) {
        this.nabtoId = nabtoId;
        // 192.168.1.(20 + index), least significant byte first as Android's WifiInfo gives it
        this.ipAddress = (192L) | (168L << 8) | (1L << 16) | ((20L + index) << 24);
    }

    // ---- state set up by runs (Cameras) ----

    synchronized void setPower(boolean on) {
        powered = on;
        if (!on) {
            closeTunnels();
        }
    }

    synchronized void setPlainPassword(String plain) {
        plainPassword = plain;
    }

    synchronized void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    synchronized void setOsdText(String text) {
        osdText = text;
    }

    synchronized void setPrivacy(boolean on) {
        privacy = on;
    }

    synchronized void motion() {
        if (!powered) {
            return;
        }
        lastMotion = now();
        if (motionDetection && motionRecording) {
            recordings.put(lastMotion, new Object[]{lastMotion + 30, "M"});
        }
    }

    /** Motion at an earlier second (epoch seconds), recorded as motion() would have done it then. */
    synchronized void motionAt(long second) {
        lastMotion = Math.max(lastMotion, second);
        if (motionDetection && motionRecording) {
            recordings.put(second, new Object[]{second + 30, "M"});
        }
    }

    /** Where the camera looks: pan, tilt and zoom. */
    public synchronized int[] position() {
        return position.clone();
    }

    /** Puts the SD card in or takes it out: without it the camera reports no capacity. */
    synchronized void setSdCard(boolean in) {
        sdCard = in;
    }

    /** Bytes the camera's speaker received over audio tunnels. */
    public synchronized long audioBytesReceived() {
        return audioBytes;
    }

    synchronized void addAudioBytes(long count) {
        audioBytes += count;
    }

    synchronized boolean isReachable() {
        return powered && System.currentTimeMillis() >= rebootingUntil;
    }

    /** The password the app sends: sha256(nabtoId + plain password) in hex. */
    static String usedPassword(String nabtoId, String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((nabtoId + plain).getBytes(StandardCharsets.UTF_8));
            return hex(digest).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the command interface ----

    /** Answers one command (without leading slash and ".json") with the envelope the app parses. */
    public synchronized JSONObject request(String command, Map<String, String> params) {
        if (!isReachable()) {
            return error(EVENT_MICROSERVER_NOT_KNOWN, "Device unavailable", "", "The device " + nabtoId + " is not known or offline");
        }
        String password = params.get("password");
        if (password == null || !password.equalsIgnoreCase(usedPassword(nabtoId, plainPassword))) {
            return deviceError("NP_E_NO_ACCESS");
        }
        try {
            JSONObject response = answer(command, params);
            if (response == null) {
                return deviceError("NP_E_NO_QUERY_ID");
            }
            return new JSONObject().put("response", response);
        } catch (MissingParameter e) {
            return error(EVENT_MISSING_PARAMETER, "Missing parameter", e.getMessage(), "Missing parameter " + e.getMessage());
        } catch (JSONException | IllegalArgumentException e) {
            return deviceError("NP_E_SYSTEM_ERROR");
        }
    }

    private JSONObject answer(String command, Map<String, String> p) throws JSONException {
        JSONObject r = new JSONObject();
        switch (command) {
            case "staticSync":
                return r.put("modelName", modelName).put("firmwareVersion", firmwareVersion).put("audioPort", audioPort)
                        .put("180Capable", 0).put("moveType", 3).put("infraredType", 2).put("zoomCapable", 1)
                        .put("sensor", 720).put("sdcardType", 1).put("secured", 0).put("privacySupport", 1)
                        .put("onvif", 1).put("mainLed", 1).put("wdrSupport", 1);
            case "dynamicSync":
                materializeContinuousRecording();
                return r.put("streamURLProtocol", "rtsp://").put("streamURLPort", streamPort)
                        .put("streamURLQueryMain", "/live/main").put("streamURLQuerySub", "/live/sub")
                        .put("snapshotURLProtocol", "http://").put("snapshotURLPort", webPort)
                        .put("snapshotURLQuery", "/snapshot.jpg").put("isFlipped", flag(flipped))
                        .put("isMirrored", flag(mirrored)).put("infraredMode", infraredMode)
                        .put("privacyState", flag(privacy)).put("frameRate", frameRate).put("bitRate", bitRate)
                        .put("motionDetection", flag(motionDetection))
                        .put("secsincelastMotion", lastMotion == 0 ? -1 : now() - lastMotion)
                        .put("motionRecording", flag(motionRecording)).put("sensitivity", sensitivity)
                        .put("contRecordingisActive", flag(contRecordingSince > 0)).put("usedKiB", sdCard ? usedKiB() : 0)
                        .put("totalKiB", sdCard ? TOTAL_KIB : 0).put("ipAddressWired", wifiSsid == null ? ipAddress : 0)
                        .put("ipAddressWifi", wifiSsid == null ? 0 : ipAddress).put("timeZone", timeZone);
            case "getCurrentWifiConnectionInfo":
                return r.put("connected", flag(wifiSsid != null)).put("ssid", wifiSsid == null ? "" : hex(wifiSsid))
                        .put("signalStrength", wifiSsid == null ? 0 : signal(wifiSsid));
            case "getModelName":
                return r.put("modelName", modelName);
            case "getFirmwareVersion":
                return r.put("firmwareVersion", firmwareVersion);
            case "openPort":
                int port = intParam(p, "portNumber");
                if (port != streamPort && port != webPort && port != audioPort) {
                    throw new IllegalArgumentException("no service on port " + port);
                }
                openPorts.add(port);
                return r.put("portNumber", port);
            case "closePort":
                openPorts.remove(intParam(p, "portNumber"));
                return r.put("portNumber", intParam(p, "portNumber"));
            case "hasDefaultPassword":
                // Reached only when the password check above passed with the password sent.
                return r.put("defaultPassword", flag("admin".equals(plainPassword)));
            case "setNewPassword":
                plainPassword = fromHex(param(p, "newPassword"));
                return r.put("passwordChanged", 1);
            case "setOSDText":
                osdText = fromHex(param(p, "OSDTextInHex"));
                return r.put("OSDTextInHex", hex(osdText));
            case "getOSDText":
                return r.put("OSDTextInHex", hex(osdText));
            case "doWifiScan":
                scannedNetworks.clear();
                for (String ssid : Cameras.wifiNetworks().keySet()) {
                    scannedNetworks.add(new JSONObject().put("ssid", hex(ssid)).put("mode", 0)
                            .put("encryption", Cameras.wifiNetworks().get(ssid).isEmpty() ? 0 : 4)
                            .put("signalStrength", signal(ssid)));
                }
                return r.put("ScannedWifiNetworks", new JSONArray(scannedNetworks));
            case "getPrescannedNetworks":
                return r.put("foundWifiNetworks", new JSONArray(scannedNetworks));
            case "initWifiInAPmode":
            case "connectToWifi":
                String ssid = fromHex(param(p, "ssid"));
                String password = Cameras.wifiNetworks().get(ssid);
                // A network it cannot see or a wrong key leaves the camera without Wi-Fi.
                wifiSsid = password != null && password.equals(fromHex(param(p, "wifiPassword"))) ? ssid : null;
                reboot();
                return r.put("ssid", param(p, "ssid"));
            case "reboot":
                reboot();
                return r.put("rebooting", 1);
            case "listRecordingsNew":
                return listRecordings(intParam(p, "dayNum"));
            case "deleteRecordingNew":
                materializeContinuousRecording();
                return r.put("deleteSuccess", flag(recordings.remove((long) intParam(p, "startDate")) != null));
            case "downloadRecordingNew":
                materializeContinuousRecording();
                long start = intParam(p, "startDate");
                if (!recordings.containsKey(start)) {
                    throw new IllegalArgumentException("no recording at " + start);
                }
                return r.put("recordingURLProtocol", "http://").put("recordingURLPort", webPort)
                        .put("recordingURLQuery", "/recordings/" + start);
            case "storePosition":
                presets.put(intParam(p, "preset"), position.clone());
                return r.put("isStored", 1);
            case "gotoPosition":
                int[] preset = presets.get(intParam(p, "preset"));
                if (preset != null) {
                    System.arraycopy(preset, 0, position, 0, 3);
                }
                return r.put("isMoved", flag(preset != null));
            case "moveLeft": return move(0, -1);
            case "moveRight": return move(0, 1);
            case "moveUp": return move(1, 1);
            case "moveDown": return move(1, -1);
            case "stopLeft":
            case "stopRight": return move(0, 0);
            case "stopUp":
            case "stopDown": return move(1, 0);
            case "zoomIn":
                position[2] = Math.min(position[2] + 1, 10);
                return positionJson();
            case "zoomOut":
                position[2] = Math.max(position[2] - 1, 0);
                return positionJson();
            case "startRecording":
                manualRecordingSince = manualRecordingSince > 0 ? manualRecordingSince : now();
                return r.put("recordingStarted", 1);
            case "stopRecording":
                if (manualRecordingSince > 0) {
                    recordings.put(manualRecordingSince, new Object[]{now(), "M"});
                    manualRecordingSince = 0;
                }
                return r.put("recordingStopped", 1);
            case "isContRecording":
                return r.put("isActive", flag(contRecordingSince > 0));
            case "getInfraredMode":
                return r.put("infraredMode", infraredMode);
            case "setInfraredMode":
                infraredMode = range(intParam(p, "infraredMode"), 0, 2);
                return r.put("infraredMode", infraredMode);
            case "setMirrorOn": mirrored = true; return r.put("settingMirrorOn", 1);
            case "setMirrorOff": mirrored = false; return r.put("settingMirrorOff", 1);
            case "setFlipOn": flipped = true; return r.put("settingFlipOn", 1);
            case "setFlipOff": flipped = false; return r.put("settingFlipOff", 1);
            case "getHZMode":
                return r.put("hzMode", hzMode);
            case "setHZMode":
                hzMode = range(intParam(p, "hzMode"), 1, 3);
                return r.put("hzMode", hzMode);
            case "getWDRstate":
                return r.put("WDRstate", flag(wdr));
            case "enableWDR": wdr = true; return r.put("WDRset", 1);
            case "disableWDR": wdr = false; return r.put("WDRset", 1);
            case "setFeedQuality":
                frameRate = range(intParam(p, "framerate"), 1, 30);
                bitRate = range(intParam(p, "bitrate"), 1, 7);
                return r.put("frameRate", frameRate).put("bitRate", bitRate);
            case "updateFirmwareFromURL":
                if (firmwareUpdateStatus != 0 && firmwareUpdateStatus % 10 == 0) {
                    return r.put("status", firmwareUpdateStatus);
                }
                startFirmwareUpdate(fromHex(param(p, "firmwareURL")), fromHex(param(p, "signatureURL")));
                return r.put("status", firmwareUpdateStatus);
            case "getFirmwareUpdateStatus":
                return r.put("firmwareUpdateStatus", firmwareUpdateStatus);
            case "startContRecording":
                contRecordingSince = contRecordingSince > 0 ? contRecordingSince : now();
                return r.put("contRecordingStarted", 1);
            case "stopContRecording":
                materializeContinuousRecording();
                contRecordingSince = 0;
                return r.put("contRecordingStopped", 1);
            case "enableMotionDetectionRecording": motionRecording = true; return r.put("enabled", 1);
            case "disableMotionDetectionRecording": motionRecording = false; return r.put("disabled", 1);
            case "getMotionZonesState":
                r.put("motionDetection", flag(motionDetection)).put("sensitivity", sensitivity);
                for (int i = 0; i < 3; i++) {
                    r.put("s_x" + i, zones[i * 4]).put("s_y" + i, zones[i * 4 + 1])
                            .put("e_x" + i, zones[i * 4 + 2]).put("e_y" + i, zones[i * 4 + 3]);
                }
                return r;
            case "enableMotionZones":
                int newSensitivity = range(intParam(p, "sensitivity"), 1, 5);
                int[] newZones = new int[12];
                for (int i = 0; i < 3; i++) {
                    newZones[i * 4] = intParam(p, "s_x" + i);
                    newZones[i * 4 + 1] = intParam(p, "s_y" + i);
                    newZones[i * 4 + 2] = intParam(p, "e_x" + i);
                    newZones[i * 4 + 3] = intParam(p, "e_y" + i);
                }
                sensitivity = newSensitivity;
                zones = newZones;
                motionDetection = true;
                return r.put("enabled", 1);
            case "formatStorage":
                recordings.clear();
                if (contRecordingSince > 0) {
                    contRecordingSince = now();
                }
                return r.put("formatSuccess", 1);
            case "setTimeZone":
                String zone = fromHex(param(p, "timezone"));
                if (!java.util.TimeZone.getTimeZone(zone).getID().equals(zone)) {
                    throw new IllegalArgumentException("unknown time zone " + zone);
                }
                timeZone = zone;
                return r.put("timeZone", timeZone);
            case "enablePrivacy": privacy = true; return r.put("privacyState", 1);
            case "disablePrivacy": privacy = false; return r.put("privacyState", 0);
            case "getOnvifState":
                return r.put("status", flag(onvif));
            case "startOnvif": onvif = true; return r.put("status", 1);
            case "stopOnvif": onvif = false; return r.put("status", 0);
            case "getMainLedState":
                return r.put("ledState", flag(led));
            case "enableMainLed": led = true; return r.put("ledState", 1);
            case "disableMainLed": led = false; return r.put("ledState", 0);
            case "getPrivacySchedule":
                return r.put("Timers", new JSONArray(privacyTimers));
            case "setPrivacySchedule":
                return setPrivacySchedule(param(p, "startTime"), param(p, "stopTime"), param(p, "weekDays"), param(p, "action"));
            default:
                return null;
        }
    }

    private JSONObject setPrivacySchedule(String start, String stop, String weekDays, String action) throws JSONException {
        if (!start.matches("\\d{4}") || !stop.matches("\\d{4}") || !weekDays.matches("[01]{7}")) {
            throw new IllegalArgumentException("bad timer");
        }
        JSONObject timer = new JSONObject().put("startTime", start).put("stopTime", stop).put("weekDays", weekDays);
        int found = -1;
        for (int i = 0; i < privacyTimers.size(); i++) {
            if (privacyTimers.get(i).toString().equals(timer.toString())) {
                found = i;
            }
        }
        if ("a".equals(action)) {
            if (privacyTimers.size() >= 28) {
                throw new IllegalArgumentException("schedule full");
            }
            if (found < 0) {
                privacyTimers.add(timer);
            }
        } else if ("d".equals(action)) {
            if (found < 0) {
                throw new IllegalArgumentException("no such timer");
            }
            privacyTimers.remove(found);
        } else {
            throw new IllegalArgumentException("bad action " + action);
        }
        return new JSONObject().put("Timers", new JSONArray(privacyTimers));
    }

    /** Pages backwards in time: dayNum 0 gives the newest page, else the page before that start date. */
    private JSONObject listRecordings(long before) throws JSONException {
        materializeContinuousRecording();
        NavigableMap<Long, Object[]> older = before <= 0 ? recordings : recordings.headMap(before, false);
        List<JSONObject> page = new ArrayList<>();
        for (Map.Entry<Long, Object[]> entry : older.descendingMap().entrySet()) {
            if (page.size() == PAGE_SIZE) {
                break;
            }
            page.add(0, new JSONObject().put("startDate", entry.getKey()).put("endDate", entry.getValue()[0])
                    .put("recType", entry.getValue()[1]));
        }
        boolean complete = page.isEmpty() || older.headMap((Long) page.get(0).get("startDate"), false).isEmpty();
        return new JSONObject().put("Recordings", new JSONArray(page)).put("isComplete", flag(complete));
    }

    /** Continuous recording writes one "N" segment per 10 minutes on the clock. */
    private void materializeContinuousRecording() {
        if (contRecordingSince <= 0) {
            return;
        }
        long segmentStart = contRecordingSince;
        long now = now();
        while (true) {
            long segmentEnd = segmentStart + (SEGMENT_SECONDS - segmentStart % SEGMENT_SECONDS);
            if (segmentEnd > now) {
                break;
            }
            recordings.put(segmentStart, new Object[]{segmentEnd, "N"});
            segmentStart = segmentEnd;
        }
        contRecordingSince = segmentStart;
    }

    private long usedKiB() {
        long used = 0;
        for (Map.Entry<Long, Object[]> entry : recordings.entrySet()) {
            used += ((Long) entry.getValue()[0] - entry.getKey()) * KIB_PER_SECOND;
        }
        return Math.min(used, TOTAL_KIB);
    }

    private JSONObject move(int axis, int direction) throws JSONException {
        long now = System.currentTimeMillis();
        if (movingDirection[axis] != 0) {
            // 10 steps per second of movement, within -1000..1000
            position[axis] = range(position[axis] + (int) ((now - movingSince[axis]) / 100) * movingDirection[axis], -1000, 1000);
        }
        movingDirection[axis] = direction;
        movingSince[axis] = now;
        return positionJson();
    }

    private JSONObject positionJson() throws JSONException {
        return new JSONObject().put("pan", position[0]).put("tilt", position[1]).put("zoom", position[2]);
    }

    private void reboot() {
        rebootingUntil = System.currentTimeMillis() + REBOOT_MILLIS;
        openPorts.clear();
        closeTunnels();
    }

    private void startFirmwareUpdate(String firmwareUrl, String signatureUrl) {
        firmwareUpdateStatus = 10;
        Thread updater = new Thread(() -> {
            byte[] firmware;
            byte[] signature;
            try {
                firmware = download(firmwareUrl);
                signature = download(signatureUrl);
            } catch (Exception e) {
                finishUpdateStep(11, null);
                return;
            }
            finishUpdateStep(20, null);
            // The image is "firmware <model> <version>", signed by the sha256 of its bytes.
            String[] image = new String(firmware, StandardCharsets.UTF_8).trim().split(" ");
            boolean valid;
            try {
                valid = hex(MessageDigest.getInstance("SHA-256").digest(firmware))
                        .equalsIgnoreCase(new String(signature, StandardCharsets.UTF_8).trim())
                        && image.length == 3 && image[0].equals("firmware") && image[1].equals(modelName);
            } catch (Exception e) {
                valid = false;
            }
            if (!valid) {
                finishUpdateStep(21, null);
                return;
            }
            finishUpdateStep(30, null);
            finishUpdateStep(40, null);
            // It reports "rebooting" for a while before it restarts on the new version.
            finishUpdateStep(40, image[2]);
        }, "camera-update-" + nabtoId);
        updater.setDaemon(true);
        updater.start();
    }

    private void finishUpdateStep(int status, String newVersion) {
        try {
            Thread.sleep(newVersion == null ? 1000 : 6000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            firmwareUpdateStatus = status;
            if (newVersion != null) {
                firmwareVersion = newVersion;
                reboot();
                // After the reboot the camera starts idle again.
                firmwareUpdateStatus = 0;
            }
        }
    }

    /** Fetches an https URL the way the app would, through the outside setting when it is set. */
    private static byte[] download(String url) throws Exception {
        String outside = System.getProperty("nl.daldevio.outside");
        if (outside != null) {
            url = outside.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    // ---- tunnels and what the camera serves over them ----

    /** Opens a tunnel to the camera's remotePort on 127.0.0.1:localPort, or null when it cannot. */
    public synchronized CameraTunnel openTunnel(int localPort, int remotePort) {
        if (!isReachable() || !openPorts.contains(remotePort)) {
            return null;
        }
        try {
            CameraTunnel tunnel = new CameraTunnel(this, localPort, remotePort);
            tunnels.add(tunnel);
            return tunnel;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    synchronized void forget(CameraTunnel tunnel) {
        tunnels.remove(tunnel);
    }

    private void closeTunnels() {
        for (CameraTunnel tunnel : new ArrayList<>(tunnels)) {
            tunnel.close();
        }
    }

    synchronized boolean isPrivacy() {
        return privacy;
    }

    synchronized int[] imageState() {
        return new int[]{flag(flipped), flag(mirrored), infraredMode, position[0], position[1], position[2]};
    }

    /** The recording [start, end] that has this start, or that runs at this second; null if none. */
    synchronized long[] recordingAt(long second, boolean exactStart) {
        materializeContinuousRecording();
        Map.Entry<Long, Object[]> entry = exactStart ? null : recordings.floorEntry(second);
        if (exactStart && recordings.containsKey(second)) {
            return new long[]{second, (Long) recordings.get(second)[0]};
        }
        if (entry != null && (Long) entry.getValue()[0] >= second) {
            return new long[]{entry.getKey(), (Long) entry.getValue()[0]};
        }
        return null;
    }

    // ---- small helpers ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static int range(int value, int min, int max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(value + " out of range");
        }
        return value;
    }

    private static int signal(String ssid) {
        return 40 + Math.abs(ssid.hashCode() % 60);
    }

    private static String param(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null) {
            throw new MissingParameter(name);
        }
        return value;
    }

    private static int intParam(Map<String, String> p, String name) {
        return Integer.parseInt(param(p, name));
    }

    static String hex(String text) {
        return hex(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static String fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private JSONObject deviceError(String detail) {
        return error(EVENT_DEVICE_ERROR, "Unabto application exception", detail, detail);
    }

    /** The Nabto error envelope: {"error":{event, header, detail, body}}. */
    public static JSONObject error(int event, String header, String detail, String body) {
        try {
            return new JSONObject().put("error", new JSONObject().put("event", event).put("header", header)
                    .put("detail", detail).put("body", body));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class MissingParameter extends RuntimeException {
        MissingParameter(String name) {
            super(name);
        }
    }
}
