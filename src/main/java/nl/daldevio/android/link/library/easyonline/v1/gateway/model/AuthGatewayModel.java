/*
 * Describes one authorized gateway or device as the online service returns it, and acts as the
 * polymorphic root that Jackson deserializes into. The JSON "type" value picks a device subclass,
 * and any type id without a mapping falls back to the token model. Fields are filled by Jackson or
 * by the setters. Equality and hashing use five of the fields, ordering uses the identifier, and
 * deepClone copies a model, subclass included, through Java serialization.
 */
package nl.daldevio.android.link.library.easyonline.v1.gateway.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import nl.daldevio.android.link.library.climate.device.types.AirCooler;
import nl.daldevio.android.link.library.climate.device.types.Airconditioner;
import nl.daldevio.android.link.library.climate.device.types.Dehumidifier;
import nl.daldevio.android.link.library.climate.device.types.Fan;
import nl.daldevio.android.link.library.climate.device.types.Heater;
import nl.daldevio.android.link.library.climate.device.types.HeaterFan;
import nl.daldevio.android.link.library.climate.device.types.InfraredHeater;
import nl.daldevio.android.link.library.climate.device.types.Purifier;
import nl.daldevio.android.link.library.kitchen.device.types.Aerofryer;
import nl.daldevio.android.link.library.kitchen.device.types.Coffeemaker;
import nl.daldevio.android.link.library.kitchen.device.types.Kettle;

/**
 * Each name is a key constant from the type enum, so the JSON "type" string selects the class to
 * build; for example "airpurifier" builds a Purifier. Keys with no entry here, such as "link",
 * "plug" or "unknown", fall to the defaultImpl token model. With EXISTING_PROPERTY and
 * visible=true, the id is read from the type field itself and is still bound to that field through
 * the enum's creator.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.FAN_TYPE_KEY, value = Fan.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.HEATER_TYPE_KEY, value = Heater.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.INFRARED_HEATER_TYPE_KEY, value = InfraredHeater.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.DEHUMIDIFIER_TYPE_KEY, value = Dehumidifier.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.HEATER_FAN_TYPE_KEY, value = HeaterFan.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.AIRCONDITIONER_TYPE_KEY, value = Airconditioner.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.PURIFIER_TYPE_KEY, value = Purifier.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.AIR_COOLER_TYPE_KEY, value = AirCooler.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.AEROFRYER_TYPE_KEY, value = Aerofryer.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.COFFEEMAKER_TYPE_KEY, value = Coffeemaker.class),
        @JsonSubTypes.Type(name = AuthGatewayTypeEnum.KETTLE_TYPE_KEY, value = Kettle.class),
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = AuthGatewayTokenModel.class, visible = true)
public class AuthGatewayModel implements Comparable<AuthGatewayModel>, Serializable {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String identifier;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public AuthGatewayTypeEnum type;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String[] grants;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String name;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String endpoint;
    // As a primitive this is never null, so the NON_NULL rule never drops it from output, and it
    // stays false when the input lacks it.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public boolean access;

    public AuthGatewayModel() {
    }

    // Copies field references, not contents: the grants array is shared with target, so changing
    // an element in one shows in the other. access is not copied and keeps its default false.
    public AuthGatewayModel(AuthGatewayModel target) {
        identifier = target.identifier;
        type = target.type;
        grants = target.grants;
        name = target.name;
        endpoint = target.endpoint;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public AuthGatewayTypeEnum getType() {
        return type;
    }

    public void setType(AuthGatewayTypeEnum type) {
        this.type = type;
    }

    public String[] getGrants() {
        return grants;
    }

    public void setGrants(String[] grants) {
        this.grants = grants;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    @Override
    public String toString() {
        // Leaves out access, and prints grants element by element through Arrays.toString.
        return "AuthGatewayModel{" +
                "identifier='" + identifier + '\'' +
                ", type=" + type +
                ", grants=" + Arrays.toString(grants) +
                ", name='" + name + '\'' +
                ", endpoint='" + endpoint + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Two models are equal when identifier, type, name and endpoint match (null matching only
        // null) and grants hold equal elements in the same order; access plays no part.
        if (this == o) return true;
        if (!(o instanceof AuthGatewayModel)) return false;

        AuthGatewayModel that = (AuthGatewayModel) o;

        if (getIdentifier() != null ? !getIdentifier().equals(that.getIdentifier()) : that.getIdentifier() != null)
            return false;
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null)
            return false;
        // Arrays.equals compares contents, and two null arrays count as equal.
        if (!Arrays.equals(getGrants(), that.getGrants())) return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        return getEndpoint() != null ? getEndpoint().equals(that.getEndpoint()) : that.getEndpoint() == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields as equals with the usual 31 multiplier, so equal models hash
        // alike; a model with all five fields null hashes to 0, since Arrays.hashCode(null) is
        // also 0.
        int result = (getIdentifier() != null ? getIdentifier().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + Arrays.hashCode(getGrants());
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getEndpoint() != null ? getEndpoint().hashCode() : 0);
        return result;
    }


    // Writes target to a byte buffer with Java serialization and reads it back, giving a copy with
    // the same runtime class and fresh nested objects. Any failure, such as an object in the graph
    // that isn't Serializable, prints the stack trace and returns null, so callers must handle
    // null.
    public static AuthGatewayModel deepClone(AuthGatewayModel target) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(target);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return (AuthGatewayModel) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int compareTo(AuthGatewayModel o) {
        // Orders by identifier in String natural order, so "a" against "b" gives a negative value;
        // when this model's identifier is null it compares equal to any other.
        return getIdentifier() != null ? getIdentifier().compareTo(o.getIdentifier()) : 0;
    }
}
