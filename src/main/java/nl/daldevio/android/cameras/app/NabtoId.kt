package nl.daldevio.android.cameras.app

/**
 * A camera's Nabto device id, such as "c123456.cameras.vendor.example".
 */
typealias NabtoId = String
