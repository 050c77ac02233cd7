/*
 * Models a device's timer task: a title, the weekdays it runs on, and a list of Timer entries,
 * each pairing an Action status with a trigger that is either a fixed HH:mm time or sunrise/sunset
 * plus an offset. equals compares field by field and logs which field differs, while
 * hasValidFields checks that the task is complete enough to use. addOrReplaceTimer replaces the
 * first timer that has the same status and otherwise appends. deepClone copies through Java
 * serialization, so every object reachable from a task must be Serializable.
 */
package nl.daldevio.android.link.library.link.timer.model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import nl.daldevio.android.link.library.base.util.ObjCompare;
import nl.daldevio.android.shared.date.Weekday;

import org.joda.time.LocalTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimerTaskModel implements Serializable {

	/**
	 * Starts as an empty list so getTimers is non-null until setTimers replaces it, possibly with
	 * null.
	 */
	private ArrayList<Timer> timers = new ArrayList<Timer>();
	private String title;

	/**
	 * WRITE_ONLY lets Jackson set the id from incoming JSON but leaves it out of serialized JSON.
	 */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private int id;

	/**
	 * hasValidFields treats -1 as "no device", while the default value 0 passes that check.
	 */
	private int device_id;

	private ArrayList<Weekday> days;

	public void setTimers(ArrayList<Timer> timers) {
		this.timers = timers;
	}

	public ArrayList<Timer> getTimers() {
		return timers;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	public ArrayList<Weekday> getDays() {
		return days;
	}

	public void setDays(ArrayList<Weekday> days) {
		this.days = days;
	}

	@Override
	public String toString() {
		return "TimerTask{" + "timers=" + timers + ", title='" + title + '\'' + ", id=" + id + ", device_id=" + device_id + ", days=" + days + '}';
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}

		TimerTaskModel timerTaskModel = (TimerTaskModel) o;

		// The cheap int fields are compared first, and the list and string comparisons are
		// delegated to ObjCompare.
		if(getId() != timerTaskModel.getId()) {
			return false;
		}
		if(getDevice_id() != timerTaskModel.getDevice_id()) {
			Log.v("TimerTask", "device id is different");
			return false;
		}

		if(ObjCompare.isDifferent(getTimers(), timerTaskModel.getTimers())) {
			Log.v("TimerTask", "timers are different");
			return false;
		}
		if(ObjCompare.isDifferent(getTitle(), timerTaskModel.getTitle())) {
			Log.v("TimerTask", "title is different");
			return false;
		}
		if(ObjCompare.isDifferent(getDays(), timerTaskModel.getDays())) {
			return false;
		}

		return true;
	}

	/**
	 * Example: title "Wake", one timer with status "on" at 07:00, one weekday and device 4 gives
	 * true, and the same task with device -1 gives false.
	 */
	public boolean hasValidFields() {
		return (getTitle() != null && getTitle().length() > 0 && getTimers() != null && getTimers().size() > 0 && containsOnOrOff() && getDays() != null && getDays().size() > 0 && getDevice_id() != -1);
	}

	/**
	 * Writing and reading back yields an independent copy of the whole object graph, and any
	 * failure is printed and turns into a null return.
	 */
	public static TimerTaskModel deepClone(TimerTaskModel model) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(bos);
			objectOutputStream.writeObject(model);

			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);

			return (TimerTaskModel) ois.readObject();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Matches status with case-sensitive equals, skips null entries or entries without a status,
	 * and returns null when nothing matches.
	 */
	public Timer getFirstTimerWithStatus(String status) {
		for(Timer timer : getTimers()) {
			if(timer != null && timer.getAction() != null && timer.getAction().getStatus() != null) {
				if(timer.getAction().getStatus().equals(status)) {
					return timer;
				}
			}
		}
		return null;
	}

	/**
	 * Example: with timers [on@07:00, off@22:00], adding off@23:00 overwrites index 1 and returns
	 * off@22:00. A new status, or a null newTimer, is appended and null is returned.
	 */
	public Timer addOrReplaceTimer(Timer newTimer) {

		for(Timer oldTimer : getTimers()) {
			if(newTimer != null && newTimer.getAction() != null && newTimer.getAction().getStatus() != null && oldTimer != null && oldTimer.getAction() != null && oldTimer.getAction().getStatus() != null) {
				if(newTimer.getAction().getStatus().equals(oldTimer.getAction().getStatus())) {
					int index = getTimers().indexOf(oldTimer);
					if(index > -1) {
						// Calling set is not a structural change, and the method returns right
						// after it, so the running for-each loop does not fail.
						getTimers().set(index, newTimer);
						return oldTimer;
					}
				}
			}
		}

		getTimers().add(newTimer);
		return null;

	}

	/**
	 * One "on" or one "off" timer is enough to return true, and the match ignores case, unlike
	 * getFirstTimerWithStatus.
	 */
	private boolean containsOnOrOff() {
		boolean foundOn = false;
		boolean foundOff = false;

		// Any invalid timer makes this return false. Passing this gate also means every non-null
		// timer has an action and status, so the equalsIgnoreCase calls below cannot hit a null.
		if(existingTimersAreValid()) {
			if(getTimers() != null) {
				for(Timer timer : getTimers()) {
					if(timer != null) {
						if(timer.getAction().getStatus().equalsIgnoreCase("on")) {
							foundOn = true;
						}
						if(timer.getAction().getStatus().equalsIgnoreCase("off")) {
							foundOff = true;
						}
					}
				}
			}
		}

		return foundOn || foundOff;
	}

	/**
	 * Null entries are skipped, and a null or empty list counts as valid.
	 */
	private boolean existingTimersAreValid() {
		if(getTimers() != null) {
			for(Timer timer : getTimers()) {
				if(timer != null && !timer.hasValidFields()) {
					return false;
				}
			}
		}

		return true;
	}

	public static enum Event implements Serializable {
		time("time"), sunrise("sunrise"), sunset("sunset"), unknown("unknown");

		private String typeString;

		private Event(String typeString) {
			this.typeString = typeString;
		}

		@JsonValue
		public String getTypeString() {
			return typeString;
		}

		@JsonCreator
		public static Event fromString(String input) {
			for(Event type : Event.values()) {
				if(type.getTypeString().equalsIgnoreCase(input)) {
					return type;
				}
			}
			return unknown;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Timer implements Serializable {

		public static final String TIME_EVENT_TIME = "time";
		public static final String TIME_EVENT_SUNRISE = "sunrise";
		public static final String TIME_EVENT_SUNSET = "sunset";

		private Action action;

		private boolean variation;

		private Event event;

		/**
		 * Read and written as text such as "07:30".
		 */
		@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm")
		private LocalTime time;

		private int offset;

		public void setAction(Action action) {
			this.action = action;
		}

		public Action getAction() {
			return action;
		}

		public void setVariation(boolean variation) {
			this.variation = variation;
		}

		public boolean isVariation() {
			return variation;
		}

		public void setEvent(Event event) {
			this.event = event;
		}

		public Event getEvent() {
			return event;
		}

		public void setTime(LocalTime time) {
			this.time = time;
		}

		public LocalTime getTime() {
			return time;
		}

		public int getOffset() {
			return offset;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		@Override
		public String toString() {
			return "Timer{" + "action=" + action + ", variation=" + variation + ", event=" + event + ", time=" + time + ", offset=" + offset + '}';
		}

		@Override
		public boolean equals(Object o) {
			if(this == o) {
				return true;
			}
			if(o == null || getClass() != o.getClass()) {
				return false;
			}

			Timer timer = (Timer) o;

			if(isVariation() != timer.isVariation()) {
				return false;
			}
			if(ObjCompare.isDifferent(getAction(), timer.getAction())) {
				return false;
			}
			if(ObjCompare.isDifferent(getEvent(), timer.getEvent())) {
				return false;
			}
			// A time event compares the clock time, and a sunrise or sunset event compares the
			// offset instead, so fields that do not apply to the event are ignored.
			if(getEvent() == Event.time) {
				if(ObjCompare.isDifferent(getTime(), timer.getTime())) {
					return false;
				}
			} else {
				if(getOffset() != timer.getOffset()) {
					return false;
				}
			}

			return true;
		}

		public boolean hasValidTime() {
			return (getEvent() == Event.time && time != null);
		}

		public boolean hasValidFields() {
			// Sunrise and sunset need no clock time, and a time event needs a non-null time.
			boolean hasValidTimeOrEvent = (hasValidTime() || getEvent() == Event.sunrise || getEvent() == Event.sunset);
			boolean statusExists = (getAction() != null && getAction().getStatus() != null);
			return (hasValidTimeOrEvent && statusExists);
		}

		/**
		 * Copies the argument rather than the receiver, using the same serialization round trip as
		 * the task's deepClone, and returns null on failure.
		 */
		public Timer deepClone(Timer oldTimer) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(bos);
				objectOutputStream.writeObject(oldTimer);

				ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
				ObjectInputStream ois = new ObjectInputStream(bis);

				return (Timer) ois.readObject();
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Action implements Serializable {
		private String status;

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}

		@Override
		public String toString() {
			return "Action{" + "status='" + status + '\'' + '}';
		}

		@Override
		public boolean equals(Object o) {
			if(this == o) {
				return true;
			}
			if(o == null || getClass() != o.getClass()) {
				return false;
			}

			Action action = (Action) o;

			// Two separate actions that both have a null status are never equal.
			return getStatus() != null && action.getStatus() != null && getStatus().equals(action.getStatus());
		}

		@Override
		public int hashCode() {
			// The status must be non-null before hashing, because hashCode is called on it
			// directly.
			return this.getStatus().hashCode();
		}
	}

}
