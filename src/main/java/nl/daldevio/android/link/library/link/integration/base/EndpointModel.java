/*
 * Represents one endpoint reported by a bridge: name, reference id, traits, typed metadata, the
 * raw metadata map, device type and icon. The natural order (type, then name ignoring case) comes
 * from the two static comparators, and BridgeModel uses it for its map keys. equals and hashCode
 * compare almost every field, so two endpoints can compare as 0 yet be unequal. The JSON
 * "metadata" key is read into MetaDataModel and written from the raw map.
 */
package nl.daldevio.android.link.library.link.integration.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.icon.DeviceIconEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.MetaDataModel;

/**
 * base DTO for Link devices
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EndpointModel implements Comparable<EndpointModel>, Serializable {

    /**
     * Orders names without regard to case, so "attic" comes before "Desk". It returns 0 when lhs,
     * lhs's name or rhs is null.
     */
    public static Comparator COMPARE_BY_NAME = new Comparator<EndpointModel>() {
        @Override
        public int compare(EndpointModel lhs, EndpointModel rhs) {
            return (lhs != null && lhs.getName() != null && rhs != null)
                    ? lhs.getName().compareToIgnoreCase(rhs.getName()) : 0;
        }
    };
    /**
     * Orders by the enum's declaration order of type, then by name. A missing type sorts first;
     * two missing types count as equal, which affects the TreeMap keys in BridgeModel.
     */
    public static Comparator COMPARE_BY_TYPE_THEN_NAME = new Comparator<EndpointModel>() {
        @Override
        public int compare(EndpointModel lhs, EndpointModel rhs) {
            // Handles the case where exactly one type is missing. For example, lhs without a type
            // against rhs with Camera gives -1.
            if (lhs != null && rhs != null && (lhs.getType() == null) != (rhs.getType() == null)) {
                return lhs.getType() == null ? -1 : 1;
            }
            if (lhs != null && lhs.getType() != null && rhs != null && rhs.getType() != null) {
                // Enum compareTo follows declaration order, and equal types fall back to the name
                // order.
                return lhs.getType().compareTo(rhs.getType()) == 0 ? COMPARE_BY_NAME.compare(lhs, rhs) : lhs.getType().compareTo(rhs.getType());
            }
            // Reached when either side is null or when both types are missing.
            return 0;
        }
    };
    private String name;
    @JsonProperty("reference_id")
    private String referenceId;
    private List<String> traits;
    /**
     * Filled from the JSON "metadata" object through the annotated setter. Its getter is ignored,
     * so it is not written back.
     */
    private MetaDataModel metaData;
    // raw metadata map, serialized as "metadata"
    private HashMap<String, String> metaDataForLink;
    /**
     * Read from "type" through the annotated setter, while its getter is marked ignored.
     */
    private DeviceTypeEnum type;
    /**
     * Ignored in JSON in both directions, and left out of equals, hashCode and compareTo.
     */
    private DeviceIconEnum icon;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public List<String> getTraits() {
        return traits;
    }

    public void setTraits(List<String> traits) {
        this.traits = traits;
    }

    @JsonIgnore
    public MetaDataModel getMetaData() {
        return metaData;
    }

    @JsonProperty("metadata")
    public void setMetaData(MetaDataModel metaData) {
        this.metaData = metaData;
    }

    @JsonProperty("metadata")
    public HashMap<String, String> getMetaDataForLink() {
        return metaDataForLink;
    }

    @JsonIgnore
    public void setMetaDataForLink(HashMap<String, String> metaDataForLink) {
        this.metaDataForLink = metaDataForLink;
    }

    @JsonIgnore
    public DeviceIconEnum getIcon() {
        return icon;
    }

    @JsonIgnore
    public void setIcon(DeviceIconEnum icon) {
        this.icon = icon;
    }

    @JsonIgnore
    public DeviceTypeEnum getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(DeviceTypeEnum type) {
        this.type = type;
    }

    /**
     * Leaves out metaDataForLink, type and icon.
     */
    @Override
    public String toString() {
        return "EndpointModel{" +
                "name='" + name + '\'' +
                ", referenceId='" + referenceId + '\'' +
                ", traits='" + traits + '\'' +
                ", metaData=" + metaData +
                '}';
    }

    @Override
    public int compareTo(EndpointModel o) {
        // Agrees with equals only on type and name, so sorted collections merge endpoints that
        // differ in other fields.
        return COMPARE_BY_TYPE_THEN_NAME.compare(this, o);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EndpointModel)) return false;

        EndpointModel that = (EndpointModel) o;

        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getReferenceId() != null ? !getReferenceId().equals(that.getReferenceId()) : that.getReferenceId() != null)
            return false;
        if (getTraits() != null ? !getTraits().equals(that.getTraits()) : that.getTraits() != null)
            return false;
        if (getMetaData() != null ? !getMetaData().equals(that.getMetaData()) : that.getMetaData() != null)
            return false;
        if (getMetaDataForLink() != null ? !getMetaDataForLink().equals(that.getMetaDataForLink()) : that.getMetaDataForLink() != null)
            return false;
        // Compares the enums by identity, so two null types count as equal.
        return getType() == that.getType();

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal endpoints get equal hashes.
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getReferenceId() != null ? getReferenceId().hashCode() : 0);
        result = 31 * result + (getTraits() != null ? getTraits().hashCode() : 0);
        result = 31 * result + (getMetaData() != null ? getMetaData().hashCode() : 0);
        result = 31 * result + (getMetaDataForLink() != null ? getMetaDataForLink().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        return result;
    }
}
