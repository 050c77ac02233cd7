/*
 * Chooses which Authorization header scheme EasyOnlineAuthorizationInterceptor writes.
 */
package nl.daldevio.android.cameras.io

enum class RequestAuthorizationType {
    BASIC,
    JWT
}
