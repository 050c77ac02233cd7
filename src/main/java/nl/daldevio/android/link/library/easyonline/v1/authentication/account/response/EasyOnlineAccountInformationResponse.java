/*
 * Holds the account reply; name is a public field that the JSON mapper fills directly.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.account.response;

/**
 * The account's details; name may be missing.
 */
public class EasyOnlineAccountInformationResponse {

    public String name;

    public String getName() {
        return name;
    }
}
