/*
 * Keeps one process-wide map from a serial string to its GeofenceData, reached through
 * getInstance. addGeofenceDataFromJSONMapObject replaces the map's contents from a JSON string
 * keyed by serial, and geofenceMapToJSONString produces that string. The other methods read or
 * edit single entries directly.
 */
package nl.daldevio.android.link.library.link.geo.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceStorage {
    /**
     * A plain HashMap with no locking of its own, shared by every caller of getInstance.
     */
    private Map<String, GeofenceData> geofenceDataHashMap = new HashMap<>();
    private String TAG = "GeofenceStorage";

    private GeofenceStorage() {
    }

    public static GeofenceStorage getInstance() {
        return GeofenceStorage.GeofenceStorageHolder.INSTANCE;
    }

    public GeofenceData removeGeofenceData(String serial) {
        Log.d(TAG, "removeGeofenceData( " + serial + ")");
        return geofenceDataHashMap.remove(serial);
    }

    /**
     * Replaces any entry with the same serial and returns the entry it replaced, or null if there
     * was none.
     */
    public GeofenceData addGeofenceData(String serial, GeofenceData geofenceData) {
        return geofenceDataHashMap.put(serial, geofenceData);
    }

    public void clearDataMap() {
        geofenceDataHashMap.clear();
    }

    public GeofenceData getGeofenceData(String serial) {
        return geofenceDataHashMap.get(serial);
    }

    public boolean hasGeofenceData(String serial) {
        return geofenceDataHashMap.containsKey(serial);
    }

    public String[] getGeoDataSerials() {
        return geofenceDataHashMap.keySet().toArray(new String[geofenceDataHashMap.keySet().size()]);
    }

    /**
     * An unparseable string is logged and leaves the map untouched, because the clear runs only
     * after the parse succeeds. A key whose value is not an object throws partway through, and the
     * map then keeps only the entries read before it.
     */
    public void addGeofenceDataFromJSONMapObject(String jsonMapObject) {
        try {
            JSONObject jsonObject = new JSONObject(jsonMapObject);
            geofenceDataHashMap.clear();
            Iterator<String> jsonIterator = jsonObject.keys();
            while (jsonIterator.hasNext()) {
                String key = jsonIterator.next();
                JSONObject data = jsonObject.getJSONObject(key);
                GeofenceData geoData = new GeofenceData(data);
                geofenceDataHashMap.put(key, geoData);
            }
        } catch (JSONException e) {
            Log.d("GeofenceStorage", "invalid geofencedata found in sharedpreferences JSON file");
        }
    }

    public String geofenceMapToJSONString() {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, GeofenceData> geofenceDataEntry : geofenceDataHashMap.entrySet()) {
            try {
                // If toJSon returned null, Android's JSONObject.put removes the key, so that
                // serial is left out of the string.
                jsonObject.put(geofenceDataEntry.getKey(), geofenceDataEntry.getValue().toJSon());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    public boolean hasActiveGeofences() {
        if (geofenceDataHashMap != null) {
            for (GeofenceData geofenceData : geofenceDataHashMap.values()) {
                if ((geofenceData != null) && geofenceData.isActive())
                    return true;
            }
        }
        return false;
    }

    /**
     * The holder class is loaded on the first call to getInstance, so the instance is created
     * lazily and only once.
     */
    private static class GeofenceStorageHolder {
        private static final GeofenceStorage INSTANCE = new GeofenceStorage();
    }
}
