/*
 * Chooses how EasyOnlineAuthorizationInterceptor signs requests: Basic credentials or a Bearer
 * JWT.
 */
package nl.daldevio.android.cameras.network

enum class RequestAuthorizationType {
    BASIC,
    JWT
}
