package nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response;

/**
 * The reply to a link verification; a successful reply is all the callers need.
 */
public class LinkVerifyResponse {
}
