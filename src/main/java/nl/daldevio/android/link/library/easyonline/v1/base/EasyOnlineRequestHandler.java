/*
 * Turns each cloud operation into a Volley request object and puts it on a request queue: signup,
 * account details, link setup, login tokens, help contacts, appliances and shop or privacy URLs.
 * Every method is void and returns at once. Results arrive later through the given
 * Response.Listener, and failures through the Response.ErrorListener. Most methods use a queue
 * reference stored once when the class initialises. The signup, account edit, account information
 * and account-exists calls ask CloudConnection for its queue on every call. Authenticated calls
 * take either accountId and token strings or a GatewayConnection or Connection, which is passed to
 * the request unchanged.
 */
package nl.daldevio.android.link.library.easyonline.v1.base;

import com.android.volley.Response;

import java.util.Locale;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.CloudRequestQueue;
import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.appliance.EasyOnlineIdentifyApplianceRequest;
import nl.daldevio.android.link.library.easyonline.v1.appliance.EasyOnlineLinkApplianceRequest;
import nl.daldevio.android.link.library.easyonline.v1.appliance.EasyOnlineLinkApplianceWithChallengeRequest;
import nl.daldevio.android.link.library.easyonline.v1.appliance.EasyOnlineRenameApplianceRequest;
import nl.daldevio.android.link.library.easyonline.v1.appliance.EasyOnlineUnlinkApplianceRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.account.request.EasyOnlineAccountEditRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.account.request.EasyOnlineAccountExistsRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.account.request.EasyOnlineAccountInformationRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.account.response.EasyOnlineAccountInformationResponse;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request.LinkDevicePackageRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request.LinkLinkedRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request.LinkSetupRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.request.LinkVerifyRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.DevicePackage;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.LinkSetupResponse;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.LinkVerifyResponse;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineDeviceTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineUserRecoverRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;
import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.request.EasyOnlineSignupRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.response.EasyOnlineSignupResponse;
import nl.daldevio.android.link.library.easyonline.v1.contacts.model.HelpContactModel;
import nl.daldevio.android.link.library.easyonline.v1.contacts.request.HelpContactGetRequest;
import nl.daldevio.android.link.library.easyonline.v1.contacts.request.HelpContactsCreateRequest;
import nl.daldevio.android.link.library.easyonline.v1.contacts.request.HelpContactsDeleteRequest;
import nl.daldevio.android.link.library.easyonline.v1.contacts.request.HelpContactsEditRequest;
import nl.daldevio.android.link.library.easyonline.v1.contacts.request.HelpContactsGetRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTokenModel;
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.easyonline.v1.gateway.request.EasyOnlineDevicesRequest;
import nl.daldevio.android.link.library.easyonline.v1.gateway.response.EasyOnlineDevicesResponse;
import nl.daldevio.android.link.library.easyonline.v1.shop.request.PrivacyStatementUrlRequest;
import nl.daldevio.android.link.library.easyonline.v1.shop.request.ShopLoginUrlTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.shop.response.UrlResponse;
import nl.daldevio.android.link.library.link.info.request.LinkNameEditRequest;

public class EasyOnlineRequestHandler
{
    /**
     * This is read once, during class initialisation, so CloudConnection must be able to supply
     * its queue before this class is first used. Methods that use this field keep sending to that
     * same queue object even if CloudConnection later returns a different one.
     */
    private static CloudRequestQueue queue = CloudConnection.getRequestQueue();
    private static CloudRequestQueue secondaryQueue = CloudConnection.getSecondaryRequestQueue();

    // Authentication Part

    public static void requestSignup(String username, Response.Listener<EasyOnlineSignupResponse> listener, Response.ErrorListener errorListener)
    {
        // Username-only signup overload. Like the other two signup calls, it fetches
        // CloudConnection's queue at call time instead of using the stored queue field.
        EasyOnlineSignupRequest request = new EasyOnlineSignupRequest(username, listener, errorListener);
        CloudConnection.getRequestQueue().addToRequestQueue(request);
    }

    /**
     * The compiler picks between this overload and the next by count. This one takes four strings
     * (username, password, country, language) plus the flag, and the next takes five, so one extra
     * string argument selects the email and name variant.
     */
    public static void requestSignup(String username, String password, String country, String language, boolean sendProfileEmail, Response.Listener<EasyOnlineSignupResponse> listener, Response.ErrorListener errorListener)
    {
        EasyOnlineSignupRequest request = new EasyOnlineSignupRequest(username, password, country, language, sendProfileEmail, listener, errorListener);
        CloudConnection.getRequestQueue().addToRequestQueue(request);
    }

    /**
     * Profile-details variant: no password goes in here, only email, first name, surname, country
     * and language, with sendProfileEmail passed through as given.
     */
    public static void requestSignup(String email, String firstName, String surname, String country, String language, boolean sendProfileEmail, Response.Listener<EasyOnlineSignupResponse> listener, Response.ErrorListener errorListener)
    {
        EasyOnlineSignupRequest request = new EasyOnlineSignupRequest(email, firstName, surname, country, language, sendProfileEmail, listener, errorListener);
        CloudConnection.getRequestQueue().addToRequestQueue(request);
    }

    /**
     * accountId and token go to the request unchanged. The parsed EasyOnlineDevicesResponse
     * reaches listener, and any failure reaches errorListener.
     */
    public static void requestDevices(String accountId, String token, Response.Listener<EasyOnlineDevicesResponse> listener, Response.ErrorListener errorListener)
    {
        EasyOnlineDevicesRequest request = new EasyOnlineDevicesRequest(accountId, token, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * The listener is a raw type, so the object handed to the success callback is set by
     * EasyOnlineAccountEditRequest and not checked here. Email is the only account field passed
     * for editing.
     */
    public static void editAccountInformation(String accountId, String token, String email, Response.Listener listener, Response.ErrorListener errorListener)
    {
        EasyOnlineAccountEditRequest request = new EasyOnlineAccountEditRequest(accountId, token, email, listener, errorListener);
        CloudConnection.getRequestQueue().addToRequestQueue(request);
    }

    /**
     * Like editAccountInformation and the signup calls, this looks up the queue on each call
     * rather than reading the static field.
     */
    public static void getAccountInformation(String accountId, String token, Response.Listener<EasyOnlineAccountInformationResponse> listener, Response.ErrorListener errorListener)
    {
        EasyOnlineAccountInformationRequest request = new EasyOnlineAccountInformationRequest(accountId, token, listener, errorListener);
        CloudConnection.getRequestQueue().addToRequestQueue(request);
    }

    /**
     * Login form of link setup. Four strings select the LinkSetupRequest constructor that takes
     * user, pass, appliance and deviceIdentifier.
     */
    public static void requestLinkSetupLogin(String user, String pass, String appliance, String deviceIdentifier, Response.Listener<LinkSetupResponse> listener, Response.ErrorListener errorListener)
    {
        LinkSetupRequest request = new LinkSetupRequest(user, pass, appliance, deviceIdentifier, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * Register form. Three strings select a different LinkSetupRequest constructor from the login
     * form, with a username and device key but no password, and it reports through the same
     * LinkSetupResponse type.
     */
    public static void requestLinkSetupRegister(String username, String deviceIdentifier, String deviceKey, Response.Listener<LinkSetupResponse> listener, Response.ErrorListener errorListener)
    {
        LinkSetupRequest request = new LinkSetupRequest(username, deviceIdentifier, deviceKey, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * The orders differ: this signature puts country and language before deviceIdentifier, but the
     * request receives deviceIdentifier first, then country, language and deviceKey. All of these
     * are Strings, so the compiler will not catch a swap if either signature changes.
     */
    public static void requestLinkSetupRegisterWithCountryAndLanguage(String username, String country, String language, String deviceIdentifier, String deviceKey, Response.Listener<LinkSetupResponse> listener, Response.ErrorListener errorListener)
    {
        LinkSetupRequest request = new LinkSetupRequest(username, deviceIdentifier, country, language, deviceKey, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * Only the reset token is sent from here. The outcome arrives as a LinkVerifyResponse.
     */
    public static void requestLinkVerify(String resetToken, Response.Listener<LinkVerifyResponse> listener, Response.ErrorListener errorListener)
    {
        LinkVerifyRequest request = new LinkVerifyRequest(resetToken, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * The listener is raw, so LinkLinkedRequest decides the success type. Only the certificate
     * string is sent.
     */
    public static void requestLinkLinked(String certificate, Response.Listener listener, Response.ErrorListener errorListener)
    {
        LinkLinkedRequest request = new LinkLinkedRequest(certificate, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * Account token from username and password. requestGatewayToken adds a serial and builds a
     * different request class, but reports through the same EasyOnlineTokenResponse type, so one
     * listener can serve both calls.
     */
    public static void requestToken(String username, String password, Response.Listener<EasyOnlineTokenResponse> listener, Response.ErrorListener errorListener)
    {
        EasyOnlineTokenRequest request = new EasyOnlineTokenRequest(username, password, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void requestGatewayToken(String username, String password, String serial, Response.Listener<EasyOnlineTokenResponse> listener, Response.ErrorListener errorListener)
    {
        EasyOnlineDeviceTokenRequest request = new EasyOnlineDeviceTokenRequest(username, password, serial, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * Only the email is sent. With a raw listener, EasyOnlineUserRecoverRequest decides what the
     * success callback receives.
     */
    public static void recoverUserPassword(String email, Response.Listener listener,  Response.ErrorListener errorListener)
    {
        EasyOnlineUserRecoverRequest request = new EasyOnlineUserRecoverRequest(email, listener, errorListener);
        queue.addToRequestQueue(request);
    }



    // Link Part

    public static void setLinkName(GatewayConnection gatewayConnection, String name, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // The gateway connection goes to the request together with the new name. Unlike the
        // account calls above, no account id or token is passed separately.
        LinkNameEditRequest request = new LinkNameEditRequest(gatewayConnection, name, listener, errorListener);
        queue.addToRequestQueue(request);
    }



    // Contacts Part


    public static void getHelpContact(GatewayConnection connection, String contactId, Response.Listener<HelpContactModel> listener, Response.ErrorListener errorListener)
    {
        // Fetches one contact by contactId. getHelpContacts below delivers the whole set as a
        // HelpContactModel array instead.
        HelpContactGetRequest request = new HelpContactGetRequest(connection, contactId, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void getHelpContacts(GatewayConnection connection, Response.Listener<HelpContactModel[]> listener, Response.ErrorListener errorListener)
    {
        HelpContactsGetRequest request = new HelpContactsGetRequest(connection, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * sendTestMessage is forwarded as given. The listener is raw, so HelpContactsCreateRequest
     * fixes the type of the success value.
     */
    public static void createHelpContact(GatewayConnection connection, String name, String address, String email, boolean sendTestMessage, Response.Listener listener, Response.ErrorListener errorListener)
    {
        HelpContactsCreateRequest request = new HelpContactsCreateRequest(connection, name, address, email, sendTestMessage, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * The success callback is typed as HelpContactModel, so a listener written for getHelpContact
     * fits here too.
     */
    public static void deleteHelpContact(GatewayConnection connection, String helpContactId, Response.Listener<HelpContactModel> listener, Response.ErrorListener errorListener)
    {
        HelpContactsDeleteRequest request = new HelpContactsDeleteRequest(connection, helpContactId, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    /**
     * Takes the same fields as createHelpContact plus helpContactId, which comes first in both
     * this signature and the request constructor.
     */
    public static void editHelpContact(GatewayConnection connection, String helpContactId, String name, String address, String email, boolean sendTestMessage, Response.Listener listener, Response.ErrorListener errorListener)
    {
        HelpContactsEditRequest request = new HelpContactsEditRequest(connection, helpContactId, name, address, email, sendTestMessage, listener, errorListener);
        queue.addToRequestQueue(request);
    }


    // Login Part

    public static void checkWhetherAccountExists(String accountEmail, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // Needs no token, only the email being checked. It looks up the queue at call time, like
        // the signup calls.
        EasyOnlineAccountExistsRequest request = new EasyOnlineAccountExistsRequest(accountEmail, listener, errorListener);
        CloudConnection.getRequestQueue().addToRequestQueue(request);
    }



    // Link Setup Part

    public static void requestDevicePackage(String certificate, Response.Listener<DevicePackage> listener, Response.ErrorListener errorListener)
    {
        // Takes a certificate string like requestLinkLinked, but the success callback receives a
        // parsed DevicePackage.
        LinkDevicePackageRequest request = new LinkDevicePackageRequest(certificate, listener, errorListener);
        queue.addToRequestQueue(request);
    }



    // Appliance Part

    public static void linkApplianceToAccount(String accountId, String token, AuthGatewayTypeEnum type, String macAddress, String applianceName, Response.Listener<AuthGatewayTokenModel> listener, Response.ErrorListener errorListener)
    {
        // type is the third parameter here but goes last, after applianceName, in the constructor
        // call. macAddress and applianceName are adjacent Strings in both lists, so swapping them
        // would still compile.
        EasyOnlineLinkApplianceRequest request = new EasyOnlineLinkApplianceRequest(accountId, token, macAddress, applianceName, type, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void linkApplianceToAccountWithChallenge(String accountId, String token, AuthGatewayTypeEnum type, String macAddress, String applianceName, String challenge, Response.Listener<AuthGatewayTokenModel> listener, Response.ErrorListener errorListener)
    {
        // Uses the same reordering as linkApplianceToAccount, with challenge added after
        // applianceName and type still last. The success value is again an AuthGatewayTokenModel.
        EasyOnlineLinkApplianceWithChallengeRequest request = new EasyOnlineLinkApplianceWithChallengeRequest(accountId, token, macAddress, applianceName, challenge, type, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void unlinkApplianceFromAccount(GatewayConnection connection, String applianceId, Response.Listener<DevicePackage> listener, Response.ErrorListener errorListener)
    {
        // The success listener is typed to DevicePackage, the same type that requestDevicePackage
        // delivers.
        EasyOnlineUnlinkApplianceRequest request = new EasyOnlineUnlinkApplianceRequest(connection, applianceId, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void renameAppliance(GatewayConnection connection, String name, Response.Listener<AuthGatewayModel> listener, Response.ErrorListener errorListener)
    {
        // Renames the appliance reached through connection. setLinkName also takes a connection
        // and a name, but it builds LinkNameEditRequest with a raw listener instead.
        EasyOnlineRenameApplianceRequest request = new EasyOnlineRenameApplianceRequest(connection, name, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void getGatewayByTypeAndMacAddress(String macAddress, AuthGatewayTypeEnum type, Response.Listener<AuthGatewayModel> listener, Response.ErrorListener errorListener)
    {
        // Needs no account id, token or connection, only the MAC address and gateway type, which
        // keep their order in the constructor call.
        EasyOnlineIdentifyApplianceRequest request = new EasyOnlineIdentifyApplianceRequest(macAddress, type, listener, errorListener);
        queue.addToRequestQueue(request);
    }



    // Shop Part

    public static void getShopLoginUrl(Connection connection, String type, String target, Response.Listener<UrlResponse> listener, Response.ErrorListener errorListener)
    {
        // These four overloads build the same ShopLoginUrlTokenRequest. Either a Connection, or a
        // token plus accountId, identifies the user, and the Locale variants add a locale. All of
        // them report a UrlResponse.
        ShopLoginUrlTokenRequest request = new ShopLoginUrlTokenRequest(connection, type, target, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void getShopLoginUrl(String token, String accountId, String type, String target, Response.Listener<UrlResponse> listener, Response.ErrorListener errorListener)
    {
        // token comes before accountId, matching the constructor call. Both are Strings, so
        // swapping them at a call site would compile.
        ShopLoginUrlTokenRequest request = new ShopLoginUrlTokenRequest(token, accountId, type, target, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void getShopLoginUrlLocale(Connection connection, String type, String target, Locale locale, Response.Listener<UrlResponse> listener, Response.ErrorListener errorListener)
    {
        // locale sits after target and before the listeners, both in this signature and in the
        // request call.
        ShopLoginUrlTokenRequest request = new ShopLoginUrlTokenRequest(connection, type, target, locale, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void getShopLoginUrlLocale(String token, String accountId, String type, String target, Locale locale, Response.Listener<UrlResponse> listener, Response.ErrorListener errorListener)
    {
        // Token-based counterpart of the overload above, with the same argument order as the
        // constructor.
        ShopLoginUrlTokenRequest request = new ShopLoginUrlTokenRequest(token, accountId, type, target, locale, listener, errorListener);
        queue.addToRequestQueue(request);
    }

    public static void getPrivacyStatementUrl(String locale, Locale locale1, Response.Listener<UrlResponse> listener, Response.ErrorListener errorListener)
    {
        // locale (a String) and locale1 (a Locale) are both passed through unchanged, in that
        // order.
        PrivacyStatementUrlRequest request = new PrivacyStatementUrlRequest(locale, locale1, listener, errorListener);
        queue.addToRequestQueue(request);
    }



}
