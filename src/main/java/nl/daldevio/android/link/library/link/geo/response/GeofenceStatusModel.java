/*
 * Holds one geofence event for a device: its persistent id, whether it is an enter, and an
 * optional position. Jackson maps it to and from JSON, and equals and hashCode compare all four
 * fields.
 */
package nl.daldevio.android.link.library.link.geo.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GeofenceStatusModel {

    /**
     * Defaults to empty rather than null, so an unset id still serializes as a string.
     */
    @JsonProperty("persistent_id")
    String persistentId = "";

    /**
     * Always serialized, so a new model reads as a non-enter event until setEnter is called.
     */
    boolean enter = false;

    /**
     * Left out of the JSON while null, so a model without a position sends no coordinate keys.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Double latitude;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Double longitude;

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public void setPersistentId(String persistentId) {
        this.persistentId = persistentId;
    }


    public Double getLatitude() {
        return latitude;
    }

    /**
     * Takes a primitive that is boxed on assignment, so once a coordinate is set these setters
     * cannot put it back to null.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeofenceStatusModel)) return false;

        GeofenceStatusModel that = (GeofenceStatusModel) o;

        if (isEnter() != that.isEnter()) return false;
        // Null-safe comparison; the coordinates below use Double.equals, under which NaN equals
        // NaN and 0.0 differs from -0.0.
        if (getPersistentId() != null ? !getPersistentId().equals(that.getPersistentId()) : that.getPersistentId() != null)
            return false;
        if (getLatitude() != null ? !getLatitude().equals(that.getLatitude()) : that.getLatitude() != null)
            return false;
        return getLongitude() != null ? getLongitude().equals(that.getLongitude()) : that.getLongitude() == null;

    }

    @Override
    public int hashCode() {
        int result = getPersistentId() != null ? getPersistentId().hashCode() : 0;
        result = 31 * result + (isEnter() ? 1 : 0);
        result = 31 * result + (getLatitude() != null ? getLatitude().hashCode() : 0);
        result = 31 * result + (getLongitude() != null ? getLongitude().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GeofenceStatusModel{" +
                "persistentId='" + persistentId + '\'' +
                ", enter=" + enter +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
