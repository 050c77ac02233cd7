/*
 * Sends changed mailing preferences as a POST to the same path the fetch uses, serialising the
 * held options as the body and expecting MailingOptions back.
 */
package nl.daldevio.android.link.library.mailing;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.core.JsonProcessingException;

import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.mailing.response.MailingOptions;

public class MailingOptionsUpdateRequest extends MailingRequest<MailingOptions> {

    MailingOptions options;

    public MailingOptionsUpdateRequest(Connection connection, MailingOptions options, Response.Listener<MailingOptions> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.POST, MailingOptions.class, "", listener, errorListener);
        this.options = options;
    }

    @Override
    public byte[] getBody() {
        try {
            // Serialised by the inherited Jackson mapper, so the NON_NULL rule on MailingOptions
            // drops any null field from the body.
            return mapper.writeValueAsBytes(options);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // On serialisation failure the error is only printed and the parent's body is sent
        // instead.
        return super.getBody();
    }

    @Override
    public String getUrl() {
        return getBaseUrl() + "email-preferences";
    }
}
