package nl.daldevio.android.link.library.link.base;

/**
 * An interface a Volley network callback can implement to indicate it wants or needs data from the response
 * @param <O> the type of the response object
 */
public interface
ResponseDataCollector<O> {

    /**
     * Called with the parsed response object so the callback can take extra data from it.
     */
    void collectDataFromResponse(O type);

}
