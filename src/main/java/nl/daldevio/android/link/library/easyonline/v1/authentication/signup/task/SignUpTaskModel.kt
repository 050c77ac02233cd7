/*
 * Carries the account details, newsletter choice and mailing options that a sign-up task works
 * with.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task

import nl.daldevio.android.link.library.mailing.response.MailingOptions

data class SignUpTaskModel(
        var name: String,
        var email: String,
        var country: String,
        var language: String,
        var source: String,
        var subscribeToNewsLetter: Boolean,
        var options: MailingOptions
)
