/*
 * Lists the states a sign-up reports; EXISTING_ACCOUNT_ERROR is kept apart from other sign-up
 * errors.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task

enum class SignUpStatus {
    MISSING_DATA,
    NO_CONNECTION,
    SIGNING_UP,
    EXISTING_ACCOUNT_ERROR,
    ERROR_SIGNING_UP,
    GETTING_TOKEN,
    ERROR_GETTING_TOKEN,
    SETTING_NEWSLETTER_PREFERENCES,
    ERROR_SETTING_NEWSLETTER_PREFERENCES,
    DONE
}
