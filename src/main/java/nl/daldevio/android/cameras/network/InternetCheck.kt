/*
 * Checks connectivity off the main thread by opening a TCP connection to port 53 on a fixed public
 * address. The result goes to a callback on the main thread.
 */
package nl.daldevio.android.cameras.network

import android.os.AsyncTask
import java.io.IOException
import nl.daldevio.android.networking.util.outsideSocketAddress
import java.net.Socket

//how to use:
//InternetCheck { internet -> TODO Do something with it. }
class InternetCheck : AsyncTask<Void, Void, Boolean>
{

    private val onInternetChecked: (internet: Boolean) -> Unit

    /**
     * The constructor starts the task immediately, so creating an instance is the whole call, and
     * each instance runs once.
     */
    constructor(onInternetChecked: (internet: Boolean) -> Unit)
    {
        this.onInternetChecked = onInternetChecked
        this.execute()
    }

    override fun doInBackground(vararg voids: Void): Boolean{
        return try {
            val sock = Socket()
            val socAddress = outsideSocketAddress("8.8.8.8", 53)

            // Any IOException, including a timeout after 1500 ms, counts as no internet.
            sock.connect(socAddress, 1500)
            sock.close()

            true
        } catch (e: IOException) {
            false
        }

    }

    override fun onPostExecute(internet: Boolean) {
        onInternetChecked(internet)
    }
}
