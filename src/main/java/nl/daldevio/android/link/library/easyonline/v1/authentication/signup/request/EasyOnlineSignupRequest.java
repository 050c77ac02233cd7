package nl.daldevio.android.link.library.easyonline.v1.authentication.signup.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.response.EasyOnlineSignupResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for signing up and creating easyonline accounts
 */
public class EasyOnlineSignupRequest extends EasyOnlineJsonRequest {

    private String name;
    private String email;
    private String country;
    private String language;
    private boolean newsletter;
    private String source;


    /**
     * Class constructor based on signing up only using an <code>email</code>.
     *
     * @param email         Email adres to register with.
     * @param listener      The listener.
     * @param errorListener The error listener.
     */
    public EasyOnlineSignupRequest(String email, Response.Listener<EasyOnlineSignupResponse> listener, Response.ErrorListener errorListener) {

        // The null passed as the third argument is sent as is; the real body comes from getBody.
        super(Method.POST, EasyOnlineSignupResponse.class, null, listener, errorListener);

        this.email = email;
    }


    /**
     * Class constructor without a source.
     *
     * @param name          Name of the user
     * @param email         Email address
     * @param country       Country code
     * @param language      Language code
     * @param newsletter    Subscribe to the newsletter
     * @param listener      Handles the response.
     * @param errorListener Handles the error that might happen.
     */
    public EasyOnlineSignupRequest(String name, String email, String country, String language, boolean newsletter, Response.Listener<EasyOnlineSignupResponse> listener, Response.ErrorListener errorListener) {

        super(Method.POST, EasyOnlineSignupResponse.class, null, listener, errorListener);

        // source stays null here, so it is left out of the body.
        this.name = name;
        this.email = email;
        this.country = country;
        this.language = language;
        this.newsletter = newsletter;
    }

    /**
     * All data variables, with specified source.
     *
     * @param name          Name of the user
     * @param email         Emailadres to register the cloud with
     * @param country       Country code
     * @param language      Language code
     * @param source        Source of the signup
     * @param newsletter    Subscribe to the newsletter
     * @param listener      Response listener
     * @param errorListener Error listener
     */
    public EasyOnlineSignupRequest(String name, String email, String country, String language, String source, boolean newsletter, Response.Listener<EasyOnlineSignupResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, EasyOnlineSignupResponse.class, null, listener, errorListener);

        this.name = name;
        this.email = email;
        this.country = country;
        this.language = language;
        this.newsletter = newsletter;
        this.source = source;
    }

    /**
     * Built on each call from the fields, so changes to them before sending are reflected.
     */
    @Override
    public byte[] getBody() {


        //only add the fields that are set
        JSONObject body = new JSONObject();

        try {

            // Fields that are null are omitted rather than sent as JSON null, letting the server
            // apply its own defaults.
            if (name != null) {

                body.put("name", name);
            }

            if (email != null) {

                body.put("email", email);
            }

            if (country != null) {

                body.put("country", country);
            }

            if (language != null) {

                body.put("language", language);
            }

            // false is never sent; the server sees only the key's absence, never an explicit
            // opt-out.
            if (newsletter) {

                body.put("newsletter", newsletter);
            }

            if (source != null) {

                body.put("source", source);
            }

            // Always present, even for the email-only constructor.
            body.put("platform", "android");

        } catch (JSONException e) {
            // A JSONException is only printed; the body then holds whatever was put before the
            // failure.
            e.printStackTrace();

        }

        // Uses the platform default charset, not a charset named by the request.
        return body.toString().getBytes();
    }

    @Override
    public String getUrl() {
        // Assumes the base URL ends with a slash; "auth/signup" is appended directly.
        return super.getUrl() + "auth/signup";
    }

    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineSignupRequest - failed";
    }
}
