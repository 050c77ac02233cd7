/*
 * Registers a device's push token with the notification service by POSTing a JSON body to the
 * notification root plus "register". The constructor only stores the four values. getBody reads
 * them each time Volley asks for the body, so the body reflects the fields as they are at send
 * time.
 */
package nl.daldevio.android.link.library.easyonline.v1.notification.request;

import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUpdateTargetRequest extends NotificationRequest {
    private String name;
    private String gcmToken;
    private String persistentId;
    private String appId;

    public NotificationUpdateTargetRequest(GatewayConnection gatewayConnection, String name, String gcmToken, String persistentId, String appId, Response.Listener callback, Response.ErrorListener errorListener) {
        // The empty url is never used, because getUrl below builds the full address itself.
        super(gatewayConnection, Request.Method.POST, JSONObject.class, "", callback, errorListener);
        this.name = name;
        this.gcmToken = gcmToken;
        this.persistentId = persistentId;
        this.appId = appId;

    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("project_id", "YOUR_NOTIFICATION_PROJECT_ID");
            jsonObject.put("token", gcmToken);
            jsonObject.put("protocol", "AndroidGcm");
            jsonObject.put("name", name);
            // The OS is reported as "Android " followed by the device's release string.
            jsonObject.put("os", "Android " + Build.VERSION.RELEASE);
            jsonObject.put("persistent_id", persistentId);
            // When appId is null, app_id is left out of the body entirely rather than sent as JSON
            // null.
            if (appId != null) {
                jsonObject.put("app_id", appId);
            }

        } catch (JSONException e) {
            // A JSON error is only printed, and any fields already put are still sent.
            e.printStackTrace();

        }
        // getBytes without a charset encodes with the platform default charset.
        return jsonObject.toString().getBytes();
    }

    @Override
    public String getUrl() {
        // The result is the notification root with "register" appended directly after its trailing
        // slash.
        return super.getUrl() + "register";
    }

    @Override
    protected String fabricRequestTag() {
        return "Cloud Issue: Push registration failed";
    }
}
