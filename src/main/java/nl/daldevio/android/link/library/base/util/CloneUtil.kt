/*
 * Deep-copies a Serializable object by writing it to an in-memory byte stream and reading it back,
 * so the copy shares no references with the input.
 */
package nl.daldevio.android.link.library.base.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class CloneUtil {
    companion object {
        fun <T : Serializable> deepClone(input: T): T? {
            var cloneObject: Any? = null

            try {
                val byteArrayOutputStream = ByteArrayOutputStream()
                val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.writeObject(input)
                // Closing flushes buffered data, so the byte array read below is complete.
                objectOutputStream.close()

                val objectInputStream = ObjectInputStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray()))
                cloneObject = objectInputStream.readObject()
                objectInputStream.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return cloneObject as T?
        }
    }
}
