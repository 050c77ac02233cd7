/*
 * Holds one geofence together with the credentials and endpoint used to report crossings, and
 * converts it to and from the JSONObject form that GeofenceStorage persists. The last reported
 * direction and the time it was sent drive shouldSendUpdateToLink, which holds back a repeat of
 * the same crossing within an hour unless the override flag is set. Instances can be changed
 * through setters, and the copy constructor copies them field by field.
 */
package nl.daldevio.android.link.library.link.geo.model;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceData {
    private String cloudUser = "";
    private String hashedPassword = "";
    private String endPoint = "";
    private String linkName = "Link";
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Kept as a float, so the JSON constructor narrows the stored double to fit.
     */
    private float radius = 0.0f;
    private boolean isActive = false;
    private boolean showNotification = true;
    /**
     * Null until a direction has been recorded, and while it is null no update is suppressed.
     */
    private Boolean lastEventIsEnter;
    private boolean overrideShouldSendCheck;
    /**
     * Time the last update was sent; while it is null the one-hour suppression window is off.
     */
    private DateTime lastTimeEventSent;

    /**
     * A null source leaves every field at its declared default.
     */
    public GeofenceData(GeofenceData geofenceData) {
        if (geofenceData != null) {
            this.cloudUser = geofenceData.cloudUser;
            this.hashedPassword = geofenceData.hashedPassword;
            this.endPoint = geofenceData.endPoint;
            this.linkName = geofenceData.linkName;
            this.latitude = geofenceData.latitude;
            this.longitude = geofenceData.longitude;
            this.radius = geofenceData.radius;
            this.isActive = geofenceData.isActive;
            this.showNotification = geofenceData.showNotification;
            this.lastEventIsEnter = geofenceData.lastEventIsEnter;
            this.lastTimeEventSent = geofenceData.lastTimeEventSent;
            this.overrideShouldSendCheck = geofenceData.overrideShouldSendCheck;
        }
    }

    /**
     * cloudUser, hashedPassword, latitude, longitude, radius and isActive are required. If one is
     * missing, the caught JSONException stops parsing at that point, and that field and every
     * later one keep their defaults.
     */
    public GeofenceData(JSONObject jsonObject) {
        try {
            this.cloudUser = jsonObject.getString("cloudUser");
            this.hashedPassword = jsonObject.getString("hashedPassword");
            // linkName is optional and keeps "Link" when the key is absent.
            if (jsonObject.has("linkName"))
                this.linkName = jsonObject.getString("linkName");
            this.latitude = jsonObject.getDouble("latitude");
            this.longitude = jsonObject.getDouble("longitude");
            this.radius = (float) jsonObject.getDouble("radius");
            this.isActive = jsonObject.getBoolean("isActive");
            // An absent showNotification reads as false here, although the field's declared
            // default is true.
            this.showNotification = jsonObject.optBoolean("showNotification", false);
            this.endPoint = jsonObject.optString("endPoint");
            // optBoolean gives false when the key is absent, so after this constructor the
            // direction is never null.
            this.lastEventIsEnter = jsonObject.optBoolean("lastEventIsEnter");
            if (jsonObject.has("lastTimeEventSent")) {
                // Parsed only when the key is present, so an absent key leaves the time null and
                // the suppression window off.
                this.lastTimeEventSent = DateTime.parse(jsonObject.optString("lastTimeEventSent"));
            }
            this.overrideShouldSendCheck = jsonObject.optBoolean("overrideShouldSendCheck", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * showNotification is not a parameter, so it keeps its default of true.
     */
    public GeofenceData(String cloudUser, String hashedPassword, String endPoint, String linkName, double latitude, double longitude, float radius, boolean isActive, Boolean lastEventIsEnter, DateTime lastTimeEventSent, boolean overrideShouldSendCheck) {
        this.cloudUser = cloudUser;
        this.hashedPassword = hashedPassword;
        this.endPoint = endPoint;
        this.linkName = linkName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.isActive = isActive;
        this.lastEventIsEnter = lastEventIsEnter;
        this.lastTimeEventSent = lastTimeEventSent;
        this.overrideShouldSendCheck = overrideShouldSendCheck;
    }

    /**
     * Returns null only if a put throws. Android's JSONObject removes a key whose value is null,
     * so a null lastEventIsEnter or lastTimeEventSent is left out, and the JSON constructor then
     * reads them back as false and null.
     */
    public JSONObject toJSon() {
        JSONObject result = new JSONObject();
        try {
            result.put("cloudUser", this.cloudUser);
            result.put("hashedPassword", this.hashedPassword);
            result.put("linkName", this.linkName);
            result.put("latitude", this.latitude);
            result.put("longitude", this.longitude);
            result.put("radius", this.radius);
            result.put("isActive", this.isActive);
            result.put("showNotification", this.showNotification);
            result.put("endPoint", this.endPoint);
            result.put("lastEventIsEnter", this.lastEventIsEnter);
            // Stored as the DateTime object itself, and the JSON constructor reads its string form
            // back with DateTime.parse.
            result.put("lastTimeEventSent", this.lastTimeEventSent);
            result.put("overrideShouldSendCheck", this.overrideShouldSendCheck);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getCloudUser() {
        return cloudUser;
    }

    public void setCloudUser(String cloudUser) {
        this.cloudUser = cloudUser;
    }

    public String getHashedPassword() {
        return hashedPassword;
    }

    public void setHashedPassword(String hashedPassword) {
        this.hashedPassword = hashedPassword;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public Boolean getLastEventIsEnter() {
        return lastEventIsEnter;
    }

    public void setLastEventIsEnter(Boolean lastEventIsEnter) {
        this.lastEventIsEnter = lastEventIsEnter;
    }

    public DateTime getLastTimeEventSent() {
        return lastTimeEventSent;
    }

    public void setLastTimeEventSent(DateTime lastTimeEventSent) {
        this.lastTimeEventSent = lastTimeEventSent;
    }

    public boolean isOverrideShouldSendCheck() {
        return overrideShouldSendCheck;
    }

    public void setOverrideShouldSendCheck(boolean overrideShouldSendCheck) {
        this.overrideShouldSendCheck = overrideShouldSendCheck;
    }

    /**
     * Returns true unless an update in the same direction went out less than 60 whole minutes ago.
     * For example, an enter sent 59 minutes earlier blocks another enter but lets an exit through,
     * and at 60 minutes the enter passes again.
     */
    public boolean shouldSendUpdateToLink(Boolean isEnteringGeofence) {
        if (overrideShouldSendCheck) return true;
        // Skip repeating the same event within an hour of the last one sent
        if (lastTimeEventSent != null && Minutes.minutesBetween(lastTimeEventSent, DateTime.now()).getMinutes() < 60) {
            if ((lastEventIsEnter != null) && (lastEventIsEnter == isEnteringGeofence))
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Leaves out hashedPassword, the flags and the timestamps.
        return "GeofenceData{" +
                "cloudUser='" + cloudUser + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", linkName='" + linkName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                '}';
    }
}
