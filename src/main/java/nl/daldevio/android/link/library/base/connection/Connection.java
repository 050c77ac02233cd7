/*
 * Plain holder of account credentials. Only the token can change after construction, so a
 * refreshed token is stored in place on the same object.
 */
package nl.daldevio.android.link.library.base.connection;

/**
 * An account at the cloud: its user name, hashed password and the last token it got.
 */
public class Connection {

    private String username;
    private String hashedPassword;
    private String authToken;

    /**
     * Leaves all three fields null.
     */
    public Connection() {
    }

    public Connection(String username, String hashedPassword, String authToken) {
        this.username = username;
        this.hashedPassword = hashedPassword;
        this.authToken = authToken;
    }

    public String getUsername() {
        return username;
    }

    public String getHashedPassword() {
        return hashedPassword;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
