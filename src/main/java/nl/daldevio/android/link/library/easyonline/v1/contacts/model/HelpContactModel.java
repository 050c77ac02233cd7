/*
 * Holds one help contact as read from JSON or built in code, and gives it value semantics. Jackson
 * fills the fields through the no-argument constructor and setters, renaming three JSON keys and
 * routing the phone number text through PhoneNumberDeserializer. The copy constructor and
 * deepClone both produce an independent instance, and equals and hashCode compare the same six
 * fields. isValidHelpContact decides whether the required data is present.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HelpContactModel implements Serializable {
	
	private String id;

	/**
	 * The JSON key "identifier" maps to this field, while id, name and language use their own
	 * names as keys.
	 */
	@JsonProperty("identifier")
	private String gatewayIdentifier;

	private String name;

	@JsonProperty("phone_number")
	private PhoneNumber phoneNumber;

	private String language;

	@JsonProperty("main_occupant")
	private boolean mainOccupant;

	public HelpContactModel() {
		//Empty constructor required for JSON parsing
	}

	public HelpContactModel(String id, String gatewayIdentifier, String name, PhoneNumber phoneNumber, String language, boolean mainOccupant) {
		this.id = id;
		this.gatewayIdentifier = gatewayIdentifier;
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.language = language;
		this.mainOccupant = mainOccupant;
	}

	/**
	 * Copy constructor
	 */
	public HelpContactModel(HelpContactModel contact) {
		this.id = contact.id;
		this.gatewayIdentifier = contact.gatewayIdentifier;
		this.name = contact.name;
		// All fields set on the source number are copied into a new instance, so the copy equals
		// the original.
		PhoneNumber numberToCopy = contact.getPhoneNumber();
		// A null number stays null, and a present one is merged into a fresh PhoneNumber so later
		// changes to either contact's number do not affect the other.
		if(numberToCopy != null) {
			this.phoneNumber = new PhoneNumber();
			this.phoneNumber.mergeFrom(numberToCopy);
		}
		this.language = contact.language;
		this.mainOccupant = contact.mainOccupant;
	}
	/**
	 * This code will do a deep clone of HelpContactModel object
	 * and return a new instance of HelpContactModel
	 */
	public static HelpContactModel deepClone(HelpContactModel object) {
		// Round-trips the object through Java serialization in memory. Any exception is printed
		// and null is returned, so callers must check for null.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(object);

			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return (HelpContactModel) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String toString() {
		return "HelpContactModel{" +
				"id='" + id + '\'' +
				", gatewayIdentifier='" + gatewayIdentifier + '\'' +
				", name='" + name + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", language='" + language + '\'' +
				", mainOccupant=" + mainOccupant +
				'}';
	}

	@Override
	public int hashCode() {
		// Uses the same six fields as equals, with null counted as 0, so equal contacts always get
		// equal hashes.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (gatewayIdentifier != null ? gatewayIdentifier.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
		result = 31 * result + (language != null ? language.hashCode() : 0);
		result = 31 * result + (mainOccupant ? 1 : 0);
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof HelpContactModel)) return false;

		HelpContactModel that = (HelpContactModel) o;

		// The primitive flag is compared first because it is the cheapest check; each string and
		// the phone number count as equal when both are null.
		if (mainOccupant != that.mainOccupant) return false;
		if (id != null ? !id.equals(that.id) : that.id != null)
			return false;
		if (gatewayIdentifier != null ? !gatewayIdentifier.equals(that.gatewayIdentifier) : that.gatewayIdentifier != null)
			return false;
		if (name != null ? !name.equals(that.name) : that.name != null)
			return false;
		if (phoneNumber != null ? !phoneNumber.equals(that.phoneNumber) : that.phoneNumber != null)
			return false;
		return !(language != null ? !language.equals(that.language) : that.language != null);

	}

	/**
	 * id and gatewayIdentifier need only be non-null, so an empty id passes. name and language
	 * must be non-empty, so a name of "" returns false, and mainOccupant is never checked.
	 */
	public boolean isValidHelpContact() {
		if(id == null) return false;
		if(gatewayIdentifier == null) return false;
		if(name == null || name.length() <= 0) return false;
		if(phoneNumber == null) return false;		
		if(language == null || language.length() <= 0) return false;
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGatewayIdentifier() {
		return gatewayIdentifier;
	}

	public void setGatewayIdentifier(String gatewayIdentifier) {
		this.gatewayIdentifier = gatewayIdentifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Applies PhoneNumberDeserializer to the "phone_number" value, so Jackson turns the JSON text
	 * into a PhoneNumber through that class rather than by default bean binding.
	 */
	@JsonDeserialize(using = PhoneNumberDeserializer.class)
	public void setPhoneNumber(PhoneNumber phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isMainOccupant() {
		return mainOccupant;
	}

	public void setMainOccupant(boolean mainOccupant) {
		this.mainOccupant = mainOccupant;
	}
}
