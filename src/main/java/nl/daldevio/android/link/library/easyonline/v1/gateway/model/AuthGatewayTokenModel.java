/*
 * Adds a token string to the base gateway model and is the type Jackson builds when a JSON type id
 * has no mapped device subclass. Its equals, hashCode and toString extend the base versions with
 * the token.
 */
package nl.daldevio.android.link.library.easyonline.v1.gateway.model;

public class AuthGatewayTokenModel extends AuthGatewayModel {

    public AuthGatewayTokenModel() {
    }

    /**
     * Copies the token and the base fields.
     */
    public AuthGatewayTokenModel(AuthGatewayTokenModel target) {
        super(target);
        this.setToken(target.getToken());
    }

    /**
     * Copies only the base fields, so token starts as null.
     */
    public AuthGatewayTokenModel(AuthGatewayModel target) {
        super(target);
    }

    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the other object to be a token model, so a plain base model with equal fields
        // is not equal from this side.
        if (!(o instanceof AuthGatewayTokenModel)) return false;
        if (!super.equals(o)) return false;

        AuthGatewayTokenModel that = (AuthGatewayTokenModel) o;

        // Token is compared after the base fields; a null token matches only another null token.
        return token != null ? token.equals(that.token) : that.token == null;
    }

    @Override
    public String toString() {
        return "AuthGatewayTokenModel{" +
                "token='" + token + '\'' +
                super.toString() +
                '}';
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }
}
