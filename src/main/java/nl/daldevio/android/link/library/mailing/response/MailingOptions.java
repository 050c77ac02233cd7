/*
 * Holds a user's mailing preferences as exchanged by the mailing requests: a map of mailing name
 * to enabled flag, a map of platform to flag, and a language. The single-mailing constructors fill
 * one mailing entry and mark the android platform as enabled. Getters and setters expose the raw
 * maps.
 */
package nl.daldevio.android.link.library.mailing.response;

import android.util.Pair;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Null fields are left out when serialised, so an object with only mailings set produces no
 * "platforms" or "language" keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MailingOptions implements Serializable {

    private HashMap<String, Boolean> mailings = null;

    private HashMap<String, Boolean> platforms = null;

    private String language = null;

    /**
     * The no-argument constructor lets Jackson create instances when reading a response.
     */
    public MailingOptions() {
    }

    /**
     * Creating a model with a single mailing setting
     *
     * @param newsletterStatus the mailing name and whether it is enabled
     * @param locale           the language
     */
    public MailingOptions(Pair<String, Boolean> newsletterStatus, String locale) {
        mailings = new HashMap<>();
        // Pair's first is the mailing name and second its flag; a null second is stored as is,
        // since HashMap accepts null values.
        mailings.put(newsletterStatus.first, newsletterStatus.second);

        language = locale;
        // Always adds android as the enabled platform, whatever mailing is passed.
        platforms = new HashMap<>();
        platforms.put("android", true);
    }

    /**
     * Creating a model with a single mailing setting
     *
     * @param newsletterStatus the mailing name and whether it is enabled
     */
    public MailingOptions(Pair<String, Boolean> newsletterStatus) {
        mailings = new HashMap<>();
        mailings.put(newsletterStatus.first, newsletterStatus.second);

        language = language;
        platforms = new HashMap<>();
        platforms.put("android", true);
    }

    public HashMap<String, Boolean> getMailings() {
        return mailings;
    }

    public void setMailings(HashMap<String, Boolean> mailings) {
        this.mailings = mailings;
    }

    public HashMap<String, Boolean> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(HashMap<String, Boolean> platforms) {
        this.platforms = platforms;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public boolean equals(Object o) {
        // Fields are compared null-safely: two nulls match, and maps match when they hold the same
        // entries regardless of order.
        if (this == o) return true;
        if (!(o instanceof MailingOptions)) return false;

        MailingOptions that = (MailingOptions) o;

        if (getMailings() != null ? !getMailings().equals(that.getMailings()) : that.getMailings() != null)
            return false;
        if (getPlatforms() != null ? !getPlatforms().equals(that.getPlatforms()) : that.getPlatforms() != null)
            return false;
        return getLanguage() != null ? getLanguage().equals(that.getLanguage()) : that.getLanguage() == null;

    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with 31 so equal objects hash alike; e.g. null maps and
        // language "x" give 0, then 0, then 120.
        int result = getMailings() != null ? getMailings().hashCode() : 0;
        result = 31 * result + (getPlatforms() != null ? getPlatforms().hashCode() : 0);
        result = 31 * result + (getLanguage() != null ? getLanguage().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MailingOptions{" +
                "mailings=" + mailings +
                ", platforms=" + platforms +
                ", language='" + language + '\'' +
                '}';
    }
}
