package nl.daldevio.android.shared.util

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Continuation wrapper that executes on the main thread; necessary because the Android framework does not
 * allow performing key operations from a worker thread (i.e. registering a network callback with a handler)
 *
 * @property cont The continuation to wrap.
 */
internal class AndroidContinuation<T> constructor(cont: Continuation<T>) : Continuation<T> {

    val cont: Continuation<T> = cont

    override val context: CoroutineContext
        get() = cont.context

    override fun resumeWith(result: Result<T>) {
        val resultException = result.exceptionOrNull()

        if (result.isSuccess) {
            // Already on the main thread, resume directly so that the resume isn't deferred to a
            // later loop pass.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                cont.resumeWith(result)
            } else {
                // Off the main thread, the resume is posted and runs asynchronously after this
                // call returns.
                Handler(Looper.getMainLooper()).post {
                    cont.resumeWith(result)
                }
            }
        } else if (resultException != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                cont.resumeWith(Result.failure(resultException))
            } else {
                Handler(Looper.getMainLooper()).post {
                    cont.resumeWith(Result.failure(resultException))
                }
            }
        }
    }

}
