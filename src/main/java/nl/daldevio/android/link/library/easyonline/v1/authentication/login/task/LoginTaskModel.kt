/*
 * Holds the credentials and mailing options that a login task works with.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.login.task

import nl.daldevio.android.link.library.mailing.response.MailingOptions

data class LoginTaskModel(
        var username: String,
        var hashedPassword: String,
        var options: MailingOptions
)
