/*
 * User record read from JSON: identity fields, privileges, geofencing, geo state and four
 * notification flags. The geo state can arrive as the integer "geo_state", which goes through
 * GeoStateStatus.fromInt, or as a string status. Privileges sit in a PrivilegeMap that answers
 * false for absent keys. equals and hashCode cover the same fields, which leave out button
 * notifications. compareTo orders users by name and then by email, ignoring case.
 */
package nl.daldevio.android.link.library.link.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

public class User implements Serializable, Comparable<User> {
    public static String TAG = "User";

    /**
     * Nullable; equals, hashCode and toString all handle a null id.
     */
    private Integer id;
    private String name;
    private String email;
    /**
     * Starts empty rather than null, so privilege lookups work before any JSON is applied.
     */
    private PrivilegeMap privileges = new PrivilegeMap();
    private boolean geofencing;
    private GeoStateStatus status;
    private String uuid;
    @JsonProperty("persistent_id")
    private String persistentId;
    @JsonProperty("geo_notifications")
    private boolean geoNotifications;
    @JsonProperty("pl_notifications")
    private boolean preventiveLightingNotifications;
    @JsonProperty("autosleep_notifications")
    private boolean autoSleepNotifications;
    @JsonProperty("button_notifications")
    private boolean buttonNotifications;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public PrivilegeMap getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegeMap privileges) {
        this.privileges = privileges;
    }

    /**
     * Reads the same field as isGeoNotifications. Jackson does not treat the "enabled" prefix as a
     * getter, so it adds no JSON property.
     */
    public boolean enabledGeoNotifications() {
        return geoNotifications;
    }

    public boolean isGeofencing() {
        return geofencing;
    }

    public void setGeofencing(boolean geofencing) {
        this.geofencing = geofencing;
    }

    /**
     * Writes the same field as setStatus, so if the JSON carries both keys, the one read last
     * wins. For example, 3 becomes Home and 7 becomes Unknown.
     */
    @JsonProperty("geo_state")
    public void setGeoState(int geoState) {
        this.status = GeoStateStatus.fromInt(geoState);
    }

    public GeoStateStatus getStatus() {
        return status;
    }

    public void setStatus(GeoStateStatus status) {
        this.status = status;
    }

    public boolean isGeoNotifications() {
        return geoNotifications;
    }

    public void setGeoNotifications(boolean geoNotifications) {
        this.geoNotifications = geoNotifications;
    }

    public boolean isPreventiveLightingNotifications() {
        return preventiveLightingNotifications;
    }

    public void setPreventiveLightingNotifications(boolean preventiveLightingNotifications) {
        this.preventiveLightingNotifications = preventiveLightingNotifications;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean enabledPreventiveLightingNotifications() {
        return preventiveLightingNotifications;
    }

    /**
     * Writes the same field as setPreventiveLightingNotifications.
     */
    public void setPreventiveLightningNotifications(boolean preventiveLightingNotifications) {
        this.preventiveLightingNotifications = preventiveLightingNotifications;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public void setPersistentId(String persistentId) {
        this.persistentId = persistentId;
    }

    public boolean enabledAutoSleepNotifications() {
        return autoSleepNotifications;
    }

    public void setAutoSleepNotifications(boolean autoSleepNotifications) {
        this.autoSleepNotifications = autoSleepNotifications;
    }

    /**
     * Returns the same field as enabledAutoSleepNotifications.
     */
    public boolean isAutoSleepNotifications() {
        return autoSleepNotifications;
    }

    public boolean enabledButtonNotifications() {
        return buttonNotifications;
    }

    public void setButtonNotifications(boolean buttonNotifications) {
        this.buttonNotifications = buttonNotifications;
    }

    /**
     * Leaves out buttonNotifications.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", privileges=" + privileges +
                ", geofencing=" + geofencing +
                ", geostatus='" + status + '\'' +
                ", uuid='" + uuid + '\'' +
                ", persistentId='" + persistentId + '\'' +
                ", geoNotifications=" + geoNotifications +
                ", preventiveLightingNotifications=" + preventiveLightingNotifications +
                ", autoSleepNotifications=" + autoSleepNotifications +
                '}';
    }

    /**
     * Object fields are compared null-safely. Privileges are compared by map equality, so a map
     * holding Settings=false differs from an empty map: their sizes are 1 and 0, even though get
     * returns false for both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;

        User user = (User) o;

        if (isGeofencing() != user.isGeofencing()) return false;
        if (isGeoNotifications() != user.isGeoNotifications()) return false;
        if (isPreventiveLightingNotifications() != user.isPreventiveLightingNotifications())
            return false;
        if (enabledAutoSleepNotifications() != user.enabledAutoSleepNotifications()) return false;
        if (getId() != null ? !getId().equals(user.getId()) : user.getId() != null) return false;
        if (getName() != null ? !getName().equals(user.getName()) : user.getName() != null)
            return false;
        if (getEmail() != null ? !getEmail().equals(user.getEmail()) : user.getEmail() != null)
            return false;
        if (getPrivileges() != null ? !getPrivileges().equals(user.getPrivileges()) : user.getPrivileges() != null)
            return false;
        if (getStatus() != null ? !getStatus().equals(user.getStatus()) : user.getStatus() != null)
            return false;
        if (getUuid() != null ? !getUuid().equals(user.getUuid()) : user.getUuid() != null)
            return false;
        return !(getPersistentId() != null ? !getPersistentId().equals(user.getPersistentId()) : user.getPersistentId() != null);

    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with the multiplier 31, so equal users always hash
        // equally.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
        result = 31 * result + (getPrivileges() != null ? getPrivileges().hashCode() : 0);
        result = 31 * result + (isGeofencing() ? 1 : 0);
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        result = 31 * result + (getUuid() != null ? getUuid().hashCode() : 0);
        result = 31 * result + (getPersistentId() != null ? getPersistentId().hashCode() : 0);
        result = 31 * result + (isGeoNotifications() ? 1 : 0);
        result = 31 * result + (isPreventiveLightingNotifications() ? 1 : 0);
        result = 31 * result + (enabledAutoSleepNotifications() ? 1 : 0);
        return result;
    }

    @Override
    public int compareTo(User another) {
        // A null other sorts after this user.
        if (another == null) return -1;
        // A user with neither email nor name sorts first; if the other is nameless the result is 0.
        if (getEmail() == null && (getName() == null || getName().isEmpty()))
            return another.getName() == null ? 0 : -1;
        // Reached only when this user has an email or a name; a nameless other sorts after.
        if (another.getName() == null)
            return 1;
        // If this user has no usable name, the check at the start of this method guarantees a
        // non-null email here. For example, email "a@x" against another user's "B@x" compares
        // "a@x" with "b@x" and returns a negative number.
        if (getName() == null || getName().isEmpty()) {
            // Returns 1 when the other user has no email.
            if (another.getEmail() == null) return 1;
            else {
                if (getEmail().isEmpty()) return 0;
                else
                    return getEmail().toLowerCase().compareTo(another.getEmail().toLowerCase());
            }
        } else
            return getName().toLowerCase().compareTo(another.getName().toLowerCase());
    }


    /**
     * Returns defaultValue (false) for a key that was never put, where a plain HashMap would
     * return null. A key stored with a null value still returns null, because containsKey is true
     * for it.
     */
    protected static class PrivilegeMap extends HashMap<PrivilegesEnum, Boolean> {
        private Boolean defaultValue = false;

        @Override
        public Boolean get(Object key) {
            return this.containsKey(key) ? super.get(key) : defaultValue;
        }
    }
}
