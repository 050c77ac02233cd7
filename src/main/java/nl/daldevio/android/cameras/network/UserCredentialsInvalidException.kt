/*
 * An IOException subtype signalling invalid user credentials; it carries no message.
 */
package nl.daldevio.android.cameras.network

import java.io.IOException

class UserCredentialsInvalidException : IOException()
