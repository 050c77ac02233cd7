/*
 * A mutable value object compared by all four fields. Two infos with the same name and place are
 * interchangeable in sets or as map keys, as long as neither is changed afterwards.
 */
package nl.daldevio.android.link.library.link.info;

import java.io.Serializable;

/**
 * The gateway's "info": its name and location (the fields the info edit requests send).
 */
public class LinkInfo implements Serializable {

    private String name;
    /**
     * Boxed, so a missing coordinate is null rather than 0.0, which would be a real place.
     */
    private Double latitude;
    private Double longitude;
    private String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can equal a LinkInfo.
        if (!(o instanceof LinkInfo)) return false;
        LinkInfo that = (LinkInfo) o;
        // Objects.equals treats two nulls as equal, and Double.equals compares bits, so 0.0 and
        // -0.0 differ.
        return java.util.Objects.equals(name, that.name) && java.util.Objects.equals(latitude, that.latitude)
                && java.util.Objects.equals(longitude, that.longitude) && java.util.Objects.equals(city, that.city);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, latitude, longitude, city);
    }

    @Override
    public String toString() {
        return "LinkInfo{name='" + name + "', latitude=" + latitude + ", longitude=" + longitude + ", city='" + city + "'}";
    }
}
