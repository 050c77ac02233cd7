/*
 * Turns a JSON phone number string into a libphonenumber PhoneNumber for HelpContactModel.
 */
package nl.daldevio.android.link.library.easyonline.v1.contacts.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.IOException;
import java.util.Locale;

import nl.daldevio.android.link.library.base.request.AppRequestQueue;

/**
 * This class will deserialize the PhoneNumber object and returns an instance of PhoneNumber
 */
public class PhoneNumberDeserializer extends JsonDeserializer<Phonenumber.PhoneNumber> {

    private static final String TAG = "PhoneNumberDeserializer";
    private static PhoneNumberUtil util;

    @Override
    public Phonenumber.PhoneNumber deserialize(JsonParser parser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        // The parser utility is created lazily from the shared AppRequestQueue context, so that
        // context must be set before the first number is read.
        if(util == null){
            util = PhoneNumberUtil.createInstance(AppRequestQueue.mCtx);
        }
        // Starts from an empty PhoneNumber, so a null parser, empty text or an unparseable number
        // all return an empty object instead of null.
        Phonenumber.PhoneNumber phone = new Phonenumber.PhoneNumber();
        if(parser != null){
            String text = parser.getText();
            if(text != null && text.length() > 0){
                // Keeps only digits, so "+31 6-12345678" becomes "31612345678", and a "+" is then
                // put in front so the number is read as international.
                String formatted = text.replaceAll("[^\\d]", "");
                if (!formatted.startsWith("+"))
                    formatted = "+" + formatted;

                try {
                    // The default locale's country is passed as the fallback region, and a parse
                    // failure is ignored, leaving the empty number.
                    phone = util.parse(formatted, Locale.getDefault().getCountry());
                } catch (NumberParseException ignored){}
            }
        }
        return phone;
    }
}
