package nl.daldevio.android.link.library.link.integration.accountbased.response;

/**
 * The reply to a token check of an integration account; a successful reply is all the callers need.
 */
public class CheckAuthorizedAccountResponse {
}
