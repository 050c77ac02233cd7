/*
 * Device model for integration devices that adds a typed metadata object and the date the device
 * was added to the base device fields. Jackson binds metadata from the "metadata" key through the
 * setter and parses "date_added" with SectionDateTimeDeserializer. equals, hashCode and toString
 * extend the base versions with these two fields.
 */
package nl.daldevio.android.link.library.link.device.model.base.integration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceState;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

public class IntegrationDeviceModel<T extends DeviceState, M extends MetaDataModel> extends DeviceModel<T> {

    /**
     * The model key of an integration device.
     */
    public static final String INTEGRATION_DEVICE_KEY = "web_device";

    private static final String TAG = IntegrationDeviceModel.class.getSimpleName();

    /**
     * Typed through M, so subclasses get their own metadata subclass back from getMetadata without
     * casting.
     */
    private M metadata;

    @JsonProperty("date_added")
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    private DateTime dateAdded;

    @JsonIgnore
    public M getMetadata() {
        return metadata;
    }

    @JsonProperty("metadata")
    public void setMetadata(M metadata) {
        this.metadata = metadata;
    }

    public DateTime getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(DateTime dateAdded) {
        this.dateAdded = dateAdded;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IntegrationDeviceModel)) return false;
        // Base fields are compared first, so two integration devices are equal only if the base
        // DeviceModel says so and their metadata and dates also match, with null equal only to
        // null.
        if (!super.equals(o)) return false;

        IntegrationDeviceModel that = (IntegrationDeviceModel) o;

        if (getMetadata() != null ? !getMetadata().equals(that.getMetadata()) : that.getMetadata() != null)
            return false;
        // Joda DateTime equality also compares chronology and time zone, so the same instant in
        // two different zones is not equal here.
        return getDateAdded() != null ? getDateAdded().equals(that.getDateAdded()) : that.getDateAdded() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getMetadata() != null ? getMetadata().hashCode() : 0);
        result = 31 * result + (getDateAdded() != null ? getDateAdded().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IntegrationDeviceModel{" +
                super.toString() +
                ", metadata=" + getMetadata() +
                ", dateAdded=" + getDateAdded() +
                '}';
    }
}
