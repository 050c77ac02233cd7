/*
 * Holds automation counts and flags read from JSON, with snake_case keys for the counts and the
 * auto-sleep flag, and compares by value over all six fields. deepClone copies an instance by
 * writing it to an in-memory Java serialization stream and reading it back.
 */
package nl.daldevio.android.link.library.link.automation.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AutomationOverview implements Serializable {

	private boolean configured;

	/**
	 * Count of away tasks, read from away_tasks. The same pattern holds for sleep_tasks,
	 * holiday_tasks and home_tasks.
	 */
	@JsonProperty("away_tasks")
	private int awayTasks;

	@JsonProperty("sleep_tasks")
	private int sleepTasks;

	@JsonProperty("holiday_tasks")
	private int holidayTasks;

	@JsonProperty("home_tasks")
	private int homeTasks;

	@JsonProperty("auto_sleep_configured")
	private boolean autoSleepConfigured;

	/**
	 * Two overviews are equal only when all six fields match. Every field is a primitive, so no
	 * null checks are needed.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AutomationOverview)) {
			return false;
		}

		AutomationOverview that = (AutomationOverview) o;

		if (isConfigured() != that.isConfigured()) {
			return false;
		}
		if (getAwayTasks() != that.getAwayTasks()) {
			return false;
		}
		if (getSleepTasks() != that.getSleepTasks()) {
			return false;
		}
		if (getHolidayTasks() != that.getHolidayTasks()) {
			return false;
		}
		if (getHomeTasks() != that.getHomeTasks()) {
			return false;
		}
		return isAutoSleepConfigured() == that.isAutoSleepConfigured();

	}

	/**
	 * Booleans count as 1 or 0 and each step multiplies by 31. For example, configured true,
	 * awayTasks 2 and the rest 0 gives 1, 33, 1023, 31713, 983103 and finally 30476193. Large
	 * counts simply wrap on int overflow.
	 */
	@Override
	public int hashCode() {
		int result = (isConfigured() ? 1 : 0);
		result = 31 * result + getAwayTasks();
		result = 31 * result + getSleepTasks();
		result = 31 * result + getHolidayTasks();
		result = 31 * result + getHomeTasks();
		result = 31 * result + (isAutoSleepConfigured() ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "AutomationOverview{" +
				"configured=" + configured +
				", awayTasks=" + awayTasks +
				", sleepTasks=" + sleepTasks +
				", holidayTasks=" + holidayTasks +
				", homeTasks=" + homeTasks +
				", autoSleepConfigured=" + autoSleepConfigured +
				'}';
	}

	public boolean isConfigured() {
		return configured;
	}

	public void setConfigured(boolean configured) {
		this.configured = configured;
	}

	public int getAwayTasks() {
		return awayTasks;
	}

	public void setAwayTasks(int awayTasks) {
		this.awayTasks = awayTasks;
	}

	public int getSleepTasks() {
		return sleepTasks;
	}

	public void setSleepTasks(int sleepTasks) {
		this.sleepTasks = sleepTasks;
	}

	public int getHolidayTasks() {
		return holidayTasks;
	}

	public void setHolidayTasks(int holidayTasks) {
		this.holidayTasks = holidayTasks;
	}

	public int getHomeTasks() {
		return homeTasks;
	}

	public void setHomeTasks(int homeTasks) {
		this.homeTasks = homeTasks;
	}

	public boolean isAutoSleepConfigured() {
		return autoSleepConfigured;
	}

	public void setAutoSleepConfigured(boolean autoSleepConfigured) {
		this.autoSleepConfigured = autoSleepConfigured;
	}

	/**
	 * Serialization round trip. A null model yields null, and on any exception the stack trace is
	 * printed and null is returned.
	 */
	public static AutomationOverview deepClone(AutomationOverview model) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(model);

			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (AutomationOverview) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
