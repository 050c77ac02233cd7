/*
 * Models a kitchen device for JSON binding with Jackson and adds a reachability flag, a typed
 * state, a model and a version to the fields it inherits. The JSON property "online" reads and
 * writes the same reachable field that isReachable and setReachable use, so the two names always
 * agree. deepClone copies a device, its state included, by writing it to an in-memory Java
 * serialization stream and reading it back.
 */
package nl.daldevio.android.link.library.kitchen.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTokenModel;

/**
 * T fixes the state subtype each device kind carries, while equals, hashCode and deepClone work on
 * any KitchenDevice whatever its T.
 */
public class KitchenDevice<T extends KitchenState> extends AuthGatewayTokenModel {
	
	protected Boolean reachable;
	
	protected T state;
	
	protected String model;
	
	protected String version;

	public KitchenDevice() {
		super();
	}
	
	/**
	 * Sets only the inherited identifier and name; reachable, state, model and version stay null
	 * until set.
	 */
	public KitchenDevice(String identifier, String name) {
		this.identifier = identifier;
		this.name = name;
	}
	
	public Boolean isReachable() {
		return reachable;
	}

	public void setReachable(Boolean reachable) {
		this.reachable = reachable;
	}

	@JsonIgnore
	public boolean deviceIsReachable() {
		// Treats a null flag as unreachable, so callers get a plain boolean without a null check;
		// @JsonIgnore keeps this derived value out of the JSON.
		return isReachable() != null && isReachable();
	}
	
	public T getState() {
		return state;
	}

	public void setState(T state) {
		this.state = state;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@JsonProperty("online")
	public Boolean isOnline() {
		return reachable;
	}

	@JsonProperty("online")
	public void setOnline(Boolean online) {
		this.reachable = online;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof KitchenDevice)) return false;
		// Inherited fields are compared first, so two devices with equal state but different
		// identifiers are not equal.
		if (!super.equals(o)) return false;
		
		// The raw cast accepts devices of any state type; the state comparison below then relies
		// on the state's own equals.
		KitchenDevice that = (KitchenDevice) o;
		
		if (isReachable() != null ? !isReachable().equals(that.isReachable()) : that.isReachable() != null)
			return false;
		if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null) return false;
		if (getModel() != null ? !getModel().equals(that.getModel()) : that.getModel() != null) return false;
		return getVersion() != null ? getVersion().equals(that.getVersion()) : that.getVersion() == null;
	}

	@Override
	public int hashCode() {
		// Starts from the inherited hash and folds in the same four fields equals compares,
		// multiplying by 31 at each step and counting null as 0, so equal devices hash alike.
		int result = super.hashCode();
		result = 31 * result + (isReachable() != null ? isReachable().hashCode() : 0);
		result = 31 * result + (getState() != null ? getState().hashCode() : 0);
		result = 31 * result + (getModel() != null ? getModel().hashCode() : 0);
		result = 31 * result + (getVersion() != null ? getVersion().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Also prints identifier, type and name from the inherited fields.
		return "KitchenDevice{" +
				"identifier='" + identifier + '\'' +
				", type=" + type +
				", name='" + name + '\'' +
				", reachable=" + reachable +
				", state=" + state +
				", model=" + model +
				", version=" + version +
				'}';
	}

	// Copies the device by writing it out and reading it back with Java serialization; null on failure
	public static KitchenDevice deepClone(KitchenDevice device) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// Writing needs the device and everything it references to be serializable; if any
			// part is not, the exception lands in the catch and null is returned.
			oos.writeObject(device);
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			
			// readObject builds new objects, so the returned copy and its state are separate
			// instances from the originals.
			return (KitchenDevice) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
