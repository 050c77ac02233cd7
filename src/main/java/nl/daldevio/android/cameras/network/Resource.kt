/*
 * Pairs a result with a status. Error results never carry data, and success or loading results
 * never carry an error.
 */
package nl.daldevio.android.cameras.network

import nl.daldevio.android.cameras.nabto.NabtoRequestError

/**
 * Convenience class for storing error, returned data or loading state
 */
class Resource<T> private constructor(val status: Status, val data: T?, val requestError: NabtoRequestError?) {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * data is always null here, so callers read requestError, which may itself be null.
         */
        fun <T> error(requestError: NabtoRequestError?): Resource<T> {
            return Resource(Status.ERROR, null, requestError)
        }

        /**
         * Loading can still carry data that the caller passes in while a request runs.
         */
        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }

}
