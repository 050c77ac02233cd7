/*
 * Only the nested Color carries data; the outer class has no fields of its own.
 */
package nl.daldevio.android.link.library.link.device.response.v3;

import java.io.Serializable;

/**
 * The lamp state recorded in a history event; its colour as hue, saturation and brightness.
 */
public class DeviceHistoryLedStateModel implements Serializable {

    /**
     * Plain public ints that read 0 until set; toString lists all three.
     */
    public static class Color implements Serializable {
        public int hue;
        public int saturation;
        public int brightness;

        @Override
        public String toString() {
            return "Color{hue=" + hue + ", saturation=" + saturation + ", brightness=" + brightness + "}";
        }
    }
}
