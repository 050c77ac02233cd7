/*
 * Holds the three automation parts (auto-sleep, preventive and the configured overview) as a model
 * that is mapped to JSON, is Java-serializable and compares by value. deepClone copies an instance
 * through an in-memory Java serialization round trip, so nested objects are rebuilt rather than
 * shared.
 */
package nl.daldevio.android.link.library.link.automation.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import nl.daldevio.android.link.library.link.automation.model.autosleep.AutoSleepModel;
import nl.daldevio.android.link.library.link.automation.model.preventive.PreventiveInfo;

public class AutomationInfo implements Serializable {

	@JsonProperty("autosleep")
	private AutoSleepModel autoSleep;

	/**
	 * Mapped under the default name preventive, unlike its two siblings, which use the keys
	 * autosleep and vanilla.
	 */
	private PreventiveInfo preventive;

	@JsonProperty("vanilla")
	private AutomationOverview automationConfigured;

	/**
	 * Compares the three parts null-safely: two nulls match, while a null and a non-null do not.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AutomationInfo)) {
			return false;
		}

		AutomationInfo that = (AutomationInfo) o;

		if (getAutoSleep() != null ? !getAutoSleep().equals(that.getAutoSleep()) : that.getAutoSleep() != null) {
			return false;
		}
		if (getPreventive() != null ? !getPreventive().equals(that.getPreventive()) : that.getPreventive() != null) {
			return false;
		}
		return getAutomationConfigured() != null ? getAutomationConfigured().equals(that.getAutomationConfigured()) : that.getAutomationConfigured() == null;

	}

	/**
	 * Mixes the three hashes with the factor 31, counting null as 0, so objects that are equal
	 * under equals hash alike. With all parts null the result is 0.
	 */
	@Override
	public int hashCode() {
		int result = getAutoSleep() != null ? getAutoSleep().hashCode() : 0;
		result = 31 * result + (getPreventive() != null ? getPreventive().hashCode() : 0);
		result = 31 * result + (getAutomationConfigured() != null ? getAutomationConfigured().hashCode() : 0);
		return result;
	}

	public PreventiveInfo getPreventive() {
		return preventive;
	}

	public void setPreventive(PreventiveInfo preventive) {
		this.preventive = preventive;
	}

	@Override
	public String toString() {
		return "AutomationInfo{" +
				"autoSleep=" + autoSleep +
				", preventive=" + preventive +
				", automationConfigured=" + automationConfigured +
				'}';
	}

	/**
	 * A null model comes back as null. Any failure, such as a nested value that cannot be
	 * serialized, prints the stack trace and also returns null, so callers must check the result.
	 */
	public static AutomationInfo deepClone(AutomationInfo model) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(model);

			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (AutomationInfo) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public AutomationOverview getAutomationConfigured() {
		return automationConfigured;
	}

	public void setAutomationConfigured(AutomationOverview automationConfigured) {
		this.automationConfigured = automationConfigured;
	}

	public AutoSleepModel getAutoSleep() {
		return autoSleep;
	}

	public void setAutoSleep(AutoSleepModel autoSleep) {
		this.autoSleep = autoSleep;
	}
}
