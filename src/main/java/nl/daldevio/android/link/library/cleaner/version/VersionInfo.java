/*
 * Jackson bean with one string property. toString quotes the value for logs and shows 'null' when
 * it is absent.
 */
package nl.daldevio.android.link.library.cleaner.version;

/**
 * The firmware version a device reports.
 */
public class VersionInfo {

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "VersionInfo{version='" + version + "'}";
    }
}
