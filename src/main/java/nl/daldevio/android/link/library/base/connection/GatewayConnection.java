/*
 * Adds one gateway's fields to the account holder. The identifier, name, endpoint and handshake
 * are fixed at construction. The token inherited from Connection always starts null and is filled
 * later through setAuthToken.
 */
package nl.daldevio.android.link.library.base.connection;

import nl.daldevio.android.link.library.link.handshake.model.HandshakeModel;

/**
 * The account plus one gateway (appliance) of it: its identifier, name, the endpoint it is reached
 * at, and its handshake once known. The token is the gateway's device token.
 */
public class GatewayConnection extends Connection {

    private String identifier;
    private String name;
    private String endpoint;
    private HandshakeModel handshake;

    /**
     * No account: haveAccount() is false.
     */
    public GatewayConnection() {
    }

    public GatewayConnection(String username, String hashedPassword, String identifier, String name, String endpoint) {
        // Without a handshake, so getHandshake returns null.
        this(username, hashedPassword, identifier, name, endpoint, null);
    }

    public GatewayConnection(String username, String hashedPassword, String identifier, String name, String endpoint, HandshakeModel handshake) {
        // The token starts null whichever constructor is used.
        super(username, hashedPassword, null);
        this.identifier = identifier;
        this.name = name;
        this.endpoint = endpoint;
        this.handshake = handshake;
    }

    /**
     * True when both a user name and a password are known.
     */
    public boolean haveAccount() {
        // Empty strings count as missing, so a user name of "" gives false.
        return getUsername() != null && !getUsername().isEmpty()
                && getHashedPassword() != null && !getHashedPassword().isEmpty();
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * The gateway's endpoint without a trailing slash; the requests add their own.
     */
    public String getBaseUrl() {
        // Only one trailing slash is removed: "a/b/" gives "a/b", but "a//" gives "a/". A null
        // endpoint returns null.
        if (endpoint != null && endpoint.endsWith("/")) {
            return endpoint.substring(0, endpoint.length() - 1);
        }
        return endpoint;
    }

    public HandshakeModel getHandshake() {
        return handshake;
    }
}
