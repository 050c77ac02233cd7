/*
 * Exposes the rerouting helpers to Java as static members of Outside. Both helpers read the
 * property again on every call, so a change to it takes effect at once.
 */
@file:JvmName("Outside")

package nl.daldevio.android.networking.util

import java.net.InetSocketAddress

/**
 * The one setting for every outside address: a system property such as `http://127.0.0.1:41234`. When it is
 * set, `https://HOST/PATH` is sent to `<setting>/HOST/PATH` and the internet checks connect to its host and
 * port. When it is unset, every address stays as the code gives it.
 */
const val OUTSIDE_PROPERTY = "nl.daldevio.outside"

/**
 * Cuts trailing slashes so the joined address has a single slash between the setting and
 * HOST/PATH, even when the setting ends in "/".
 */
private val outside: String? get() = System.getProperty(OUTSIDE_PROPERTY)?.trimEnd('/')

/** [url] as it is, or sent through the outside setting. */
fun outsideUrl(url: String): String = outside?.let { "$it/${url.substringAfter("://")}" } ?: url

/** The address an internet check connects to: [host]:[port], or the outside setting's host and port. */
fun outsideSocketAddress(host: String, port: Int): InetSocketAddress =
    outside?.let { java.net.URI(it) }?.let { InetSocketAddress(it.host, it.port) } ?: InetSocketAddress(host, port)
