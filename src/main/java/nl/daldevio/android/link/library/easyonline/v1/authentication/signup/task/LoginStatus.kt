/*
 * Lists the progress and error states a login reports, up to DONE.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task

enum class LoginStatus {
    MISSING_DATA,
    NO_CONNECTION,
    GETTING_DEVICES,
    ERROR_GETTING_DEVICES,
    GETTING_TOKEN,
    ERROR_GETTING_TOKEN,
    SETTING_NEWSLETTER_PREFERENCES,
    ERROR_SETTING_NEWSLETTER_PREFERENCES,
    DONE
}
