package standin.camera;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the cameras the app reaches through the Nabto client (see com.nabto.api.NabtoApi):
 * every device id c&lt;number&gt;.cameras.vendor.example is a camera in factory state (password
 * "admin") until a run or the app changes it. Runs and tests set up the world through the static
 * methods below: cameras on the LAN, cameras switched off, Wi-Fi networks the cameras can see,
 * motion in front of a camera.
 */
public final class Cameras {
    private static final Pattern DEVICE_ID = Pattern.compile("c\\d+\\.cameras\\.vendor\\.example");

    private static final Map<String, CameraDevice> devices = new LinkedHashMap<>();
    private static final Set<String> onLan = new LinkedHashSet<>();
    private static final Map<String, String> wifiNetworks = new LinkedHashMap<>();

    private Cameras() {
    }

    /** The camera with this id, created in factory state on first use; null for an id no camera has. */
    public static synchronized CameraDevice get(String nabtoId) {
        CameraDevice device = devices.get(nabtoId);
        if (device == null && nabtoId != null && DEVICE_ID.matcher(nabtoId).matches()) {
            device = new CameraDevice(nabtoId, devices.size());
            devices.put(nabtoId, device);
        }
        return device;
    }

    /** Puts the camera on the phone's LAN, so the add-camera scan lists it. */
    public static synchronized CameraDevice putOnLan(String nabtoId) {
        onLan.add(nabtoId);
        return get(nabtoId);
    }

    /** Switches the camera off (unreachable, tunnels closed) or on again. */
    public static void setPower(String nabtoId, boolean on) {
        get(nabtoId).setPower(on);
    }

    /** Sets the camera's password the way its owner would have done it. */
    public static void setPassword(String nabtoId, String plainPassword) {
        get(nabtoId).setPlainPassword(plainPassword);
    }

    /** Puts this firmware version on the camera, as an update done earlier (or never) would have left it. */
    public static void setFirmwareVersion(String nabtoId, String version) {
        get(nabtoId).setFirmwareVersion(version);
    }

    /** Sets the text the camera shows on its image (the name it was set up with). */
    public static void setOsdText(String nabtoId, String text) {
        get(nabtoId).setOsdText(text);
    }

    /** Switches the camera's privacy mode on or off the way its owner would have done it. */
    public static void setPrivacy(String nabtoId, boolean on) {
        get(nabtoId).setPrivacy(on);
    }

    /** A Wi-Fi network the cameras can see and join with this password. */
    public static synchronized void addWifiNetwork(String ssid, String password) {
        wifiNetworks.put(ssid, password);
    }

    /** Puts the camera's SD card in or takes it out. */
    public static void setSdCard(String nabtoId, boolean in) {
        get(nabtoId).setSdCard(in);
    }

    /** Something moves in front of the camera: a motion event, recorded when motion recording is on; a switched-off camera sees nothing. */
    public static void motion(String nabtoId) {
        get(nabtoId).motion();
    }

    /** Something moved in front of the camera at that earlier second (epoch seconds). */
    public static void motionAt(String nabtoId, long second) {
        get(nabtoId).motionAt(second);
    }

    /** Forgets every camera, LAN entry and Wi-Fi network. */
    public static synchronized void reset() {
        for (CameraDevice device : devices.values()) {
            device.setPower(false);
        }
        devices.clear();
        onLan.clear();
        wifiNetworks.clear();
    }

    /** The ids of the cameras on the LAN that are switched on. */
    public static synchronized Collection<String> localDevices() {
        Collection<String> ids = new ArrayList<>();
        for (String id : onLan) {
            if (get(id).isReachable()) {
                ids.add(id);
            }
        }
        return ids;
    }

    static synchronized Map<String, String> wifiNetworks() {
        return new LinkedHashMap<>(wifiNetworks);
    }
}
