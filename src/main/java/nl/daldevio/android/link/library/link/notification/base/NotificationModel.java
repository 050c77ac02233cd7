/*
 * Base for notification models rebuilt either from an Android Bundle or from a Firebase
 * RemoteMessage data map. Both factories resolve a NotificationTypeEnum from the old and new type
 * keys, ask NotificationTypeMap for the concrete class, create it reflectively and copy each known
 * string field present in the source. Only the RemoteMessage path keeps the raw map as payload,
 * which getNotificationBundle later turns back into a Bundle; the copy constructor lets subclasses
 * wrap a model that was already parsed.
 */
package nl.daldevio.android.link.library.link.notification.base;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.util.Map;

import nl.daldevio.android.link.library.link.notification.base.action.category.ActionCategoryEnum;

public abstract class NotificationModel implements Serializable {

    public static final String NOTIFICATION_ID_TAG = "id";
    public static final String LINK_ID_BUNDLE_TAG = "link-identifier";
    public static final String LINK_NAME_BUNDLE_TAG = "link-name";
    public static final String TITLE_KEY_BUNDLE_TAG = "loc-title-key";
    /**
     * Key of the first localization argument, read into deviceKey.
     */
    public static final String DEVICE_KEY_BUNDLE_TAG = "loc-arg.0";
    public static final String LOCALIZED_KEY_BUNDLE_TAG = "localizedKey";
    /**
     * Older type key; when it holds a recognised value it takes precedence over
     * LOCALIZED_KEY_BUNDLE_TAG.
     */
    public static final String OLD_LOCALIZED_KEY_BUNDLE_TAG = "loc-key";
    public static final String DATA_BUNDLE_TAG = "data";
    public static final String CATEGORY_BUNDLE_TAG = "category";

    private static final String TAG = NotificationModel.class.getSimpleName();

    /**
     * Type set by the factories; subclasses that override getLocalizedKey report their own fixed
     * type instead of this field.
     */
    protected NotificationTypeEnum localizedKey;
    protected String id;
    protected String linkId;
    protected String linkName;
    protected String titleKey;
    protected String deviceKey;
    protected Bundle data;
    protected String actionKey;
    /**
     * Stays None unless the source contains a category key.
     */
    protected ActionCategoryEnum actionCategoryEnum = ActionCategoryEnum.None;

    /**
     * Raw RemoteMessage data; remains null for models built by fromBundle or by the no-argument
     * constructor.
     */
    protected Map<String, String> payload;

    public static final String MISCELLANEOUS_NOTIFICATIONS_KEY = "miscellaneous_notifications";

    public NotificationModel(){

    }

    /**
     * Copies field references, not contents: the data Bundle and payload map end up shared between
     * the source and the new model.
     */
    public NotificationModel(NotificationModel notificationModel) {
        this.localizedKey = notificationModel.localizedKey;
        this.id = notificationModel.id;
        this.linkId = notificationModel.linkId;
        this.linkName = notificationModel.linkName;
        this.titleKey = notificationModel.titleKey;
        this.deviceKey = notificationModel.deviceKey;
        this.actionKey = notificationModel.actionKey;
        this.data = notificationModel.data;
        this.actionCategoryEnum = notificationModel.actionCategoryEnum;
        this.payload = notificationModel.payload;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Bundle getData() {
        return data;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public NotificationTypeEnum getLocalizedKey() {
        return localizedKey;
    }

    public void setLocalizedKey(NotificationTypeEnum localizedKey) {
        this.localizedKey = localizedKey;
    }

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public ActionCategoryEnum getActionCategoryEnum() {
        return actionCategoryEnum;
    }

    public void setActionCategoryEnum(ActionCategoryEnum actionCategoryEnum) {
        this.actionCategoryEnum = actionCategoryEnum;
    }

    /**
     * Copies only payload entries, as strings; parsed fields are not added separately, and a null
     * payload yields an empty Bundle.
     */
    public Bundle getNotificationBundle() {
        Bundle notificationBundle = new Bundle();

        if (getPayload() != null) {
            for (Map.Entry<String, String> entry : getPayload().entrySet()){
                notificationBundle.putString(entry.getKey(), entry.getValue());
            }
        }

        return notificationBundle;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Calls getLocalizedKey() rather than reading the field, so a subclass override shows in
        // the output.
        return "NotificationModel{" +
                "localizedKey=" + getLocalizedKey() +
                ", id='" + id + '\'' +
                ", linkId='" + linkId + '\'' +
                ", linkName='" + linkName + '\'' +
                ", titleKey='" + titleKey + '\'' +
                ", deviceKey='" + deviceKey + '\'' +
                ", actionKey='" + actionKey + '\'' +
                ", data=" + data +
                ", payload=" + payload +
                ", actionCategoryEnum=" + actionCategoryEnum +
                '}';
    }

    /**
     * Example of type resolution: a bundle with no "loc-key" but "localizedKey" set to
     * "geo_goodbye" makes getString return null, fromString(null) return Unknown, so the new key's
     * CurrentUserIsNowAway is used. An unrecognised type reaches NotificationTypeMap's default
     * class rather than failing.
     */
    public static NotificationModel fromBundle(Bundle bundle) {
        NotificationTypeEnum typeEnum = NotificationTypeEnum.fromString(bundle.getString(OLD_LOCALIZED_KEY_BUNDLE_TAG));
        NotificationTypeEnum newTypeEnum = NotificationTypeEnum.fromString(bundle.getString(LOCALIZED_KEY_BUNDLE_TAG));

        if (typeEnum == null || typeEnum == NotificationTypeEnum.Unknown){
            typeEnum = newTypeEnum;
        }

        NotificationModel notification = null;
        try {
            // newInstance needs an accessible no-argument constructor; if it throws one of the
            // caught exceptions, the trace is printed and null is returned.
            notification = NotificationTypeMap.get(typeEnum).newInstance();
            notification.localizedKey = typeEnum;

            // Each field is only overwritten when its key exists, so a missing key leaves the
            // value the constructor set.
            if (bundle.containsKey(NOTIFICATION_ID_TAG)) {
                notification.id = bundle.getString(NOTIFICATION_ID_TAG);
            }

            if (bundle.containsKey(LINK_ID_BUNDLE_TAG)) {
                notification.linkId = bundle.getString(LINK_ID_BUNDLE_TAG);
            }

            if (bundle.containsKey(LINK_NAME_BUNDLE_TAG)) {
                notification.linkName = bundle.getString(LINK_NAME_BUNDLE_TAG);
            }

            if (bundle.containsKey(TITLE_KEY_BUNDLE_TAG)) {
                notification.titleKey = bundle.getString(TITLE_KEY_BUNDLE_TAG);
            }

            if (bundle.containsKey(DEVICE_KEY_BUNDLE_TAG)) {
                notification.deviceKey = bundle.getString(DEVICE_KEY_BUNDLE_TAG);
            }

            if (bundle.containsKey(CATEGORY_BUNDLE_TAG)) {
                // Replaces the default None with the category parsed from the bundle.
                notification.actionCategoryEnum = ActionCategoryEnum.fromString(bundle.getString(CATEGORY_BUNDLE_TAG));
            }

            if (bundle.containsKey(DATA_BUNDLE_TAG)) {
                // The nested Bundle is stored by reference, not copied.
                notification.data = bundle.getBundle(DATA_BUNDLE_TAG);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return notification;
    }

    /**
     * Mirrors fromBundle for a Firebase data map, with the same old-key-first type resolution, but
     * also keeps the map itself as payload. Returns null when reflective instantiation throws one
     * of the caught exceptions.
     */
    public static NotificationModel fromRemoteMessage(RemoteMessage message) {
        try {
            Map<String, String> data = message.getData();

            NotificationTypeEnum typeEnum = NotificationTypeEnum.fromString(data.get(OLD_LOCALIZED_KEY_BUNDLE_TAG));
            NotificationTypeEnum newTypeEnum = NotificationTypeEnum.fromString(data.get(LOCALIZED_KEY_BUNDLE_TAG));

            if (typeEnum == null || typeEnum == NotificationTypeEnum.Unknown){
                typeEnum = newTypeEnum;
            }

            NotificationModel notification = NotificationTypeMap.get(typeEnum).newInstance();
            notification.localizedKey = typeEnum;
            // Keeps every entry, including keys no field captures, so getNotificationBundle can
            // reproduce them.
            notification.payload = data;

            if (data.containsKey(NOTIFICATION_ID_TAG)) {
                notification.id = data.get(NOTIFICATION_ID_TAG);
            }

            if (data.containsKey(LINK_ID_BUNDLE_TAG)) {
                notification.linkId = data.get(LINK_ID_BUNDLE_TAG);
            }

            if (data.containsKey(LINK_NAME_BUNDLE_TAG)) {
                notification.linkName = data.get(LINK_NAME_BUNDLE_TAG);
            }

            if (data.containsKey(TITLE_KEY_BUNDLE_TAG)) {
                notification.titleKey = data.get(TITLE_KEY_BUNDLE_TAG);
            }

            if (data.containsKey(DEVICE_KEY_BUNDLE_TAG)) {
                notification.deviceKey = data.get(DEVICE_KEY_BUNDLE_TAG);
            }

            if (data.containsKey(CATEGORY_BUNDLE_TAG)) {
                notification.actionCategoryEnum = ActionCategoryEnum.fromString(data.get(CATEGORY_BUNDLE_TAG));
            }

            if (data.containsKey(DATA_BUNDLE_TAG)) {
            }

            return notification;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
