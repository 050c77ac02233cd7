package nl.daldevio.android.cameras.nabto;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.nabto.api.NabtoAndroidAssetManager;
import com.nabto.api.NabtoApi;
import com.nabto.api.NabtoStatus;
import com.nabto.api.RpcResult;
import com.nabto.api.Session;
import com.nabto.api.Tunnel;
import com.nabto.api.UrlResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;

import nl.daldevio.android.cameras.camera.models.Camera;

import org.json.JSONObject;

public class NabtoManager implements NabtoRequestInterface {
    public static final String TAG = "NabtoManager";

    /**
     * Non-null only between openNewSession and closeSession; its presence is what blocks a second
     * openNewSession.
     */
    private NabtoApi client;
    /**
     * Null before opening and after closing; getNabtoSessionStatus reports that case as not
     * initialized.
     */
    private Session session;

    public NabtoManager(Context context) {
        // Construction therefore does the asset copying, client startup and session opening on the
        // calling thread.
        openNewSession(context);
    }

    public void openNewSession(Context context) {
        // A second call while a client exists only logs a warning and leaves the current client
        // and session in place.
        if (client != null) {
            Log.w(TAG, "openNewSession: session already exists. Close existing session first.");
            return;
        }
        // Copy the api files from the "share" asset directory into the filesystem,
        // since nabto operates natively on files, not on streams
        copyDirContentsToLocation(context.getAssets(), "share", new File(context.getFilesDir() + ""), true);
        
        client = new NabtoApi(new NabtoAndroidAssetManager(context));
        
        // startup has to come before openSession.
        client.startup();
        
        // Create session, open session
        session = client.openSession("guest", "123456");
        // The status is only logged. A failed open still stores the session, and later calls skip
        // their work because its status is not OK.
        Log.d(TAG, "start: openSession status == " + session.getStatus());
        try {
            InputStream stream = context.getAssets().open("nabto/unabto_queries.xml");
            // The buffer is sized from available() and filled by one read; the XML text is decoded
            // with the platform default charset.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            String xmlQueries = new String(buffer);
            client.rpcSetDefaultInterface(xmlQueries, session);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void copyDirContentsToLocation(final AssetManager mgr, final String sourcePath, final File targetPath, final boolean overwriteExisting) {
        try {
            // An empty listing is taken to mean a file and is copied; otherwise each entry is
            // handled recursively. Example: asset share/a/b is written to filesDir/a/b, so the
            // top-level share name is dropped from the target.
            String[] assetFiles = mgr.list(sourcePath);
            if (assetFiles.length == 0) {
                copyFromAssets(mgr, sourcePath, targetPath, overwriteExisting);
            } else {
                for (String assetPath : assetFiles) {
                    copyDirContentsToLocation(mgr, sourcePath + "/" + assetPath, new File(targetPath + "/" + assetPath), overwriteExisting);
                }
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so it propagates out of openNewSession and
            // the constructor.
            throw new IllegalArgumentException("Could not get assets from directory " + sourcePath, e);
        }
    }

    private void copyFromAssets(final AssetManager mgr, final String sourcePath, final File targetPath, final boolean overwriteExisting) {
        BufferedInputStream inputStream;
        OutputStream outputStream;

        // openNewSession passes true and the recursion passes it on, so each file is rewritten on
        // every session open.
        if ((!targetPath.exists()) || (overwriteExisting)) {

            // Missing parent directories are created first; if mkdirs fails the copy stops with an
            // IllegalArgumentException.
            if (!targetPath.getParentFile().exists()) {
                if (!targetPath.getParentFile().mkdirs()) {
                    throw new IllegalArgumentException("Could not create directory: " + targetPath.getParentFile().getPath());
                }
            }
            Log.d(this.getClass().getSimpleName(), "Writing asset file: " + sourcePath + " to " + targetPath.getAbsolutePath());
            // An asset that cannot be opened is logged and skipped, unlike write errors, which
            // throw.
            try {
                inputStream = new BufferedInputStream(mgr.open(sourcePath, AssetManager.ACCESS_STREAMING));
            } catch (IOException e) {
                Log.w(this.getClass().getSimpleName(), "Could not read asset file: " + sourcePath);
                return;
            }

            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(targetPath));
                byte[] buffer = new byte[10240];
                boolean done = false;
                // Copies in chunks of 10240 bytes until read returns -1 at end of stream.
                while (!done) {
                    final int count = inputStream.read(buffer);
                    if (count < 0) {
                        done = true;
                    } else {
                        outputStream.write(buffer, 0, count);
                    }
                }
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                throw new IllegalArgumentException("Could not write file to " + targetPath, e);
            }
        }
    }

    public void closeSession() {
        // The session is closed before client shutdown, and both fields are cleared so that
        // openNewSession can start over.
        if (session != null) {
            Log.d(TAG, "closeSession: current nabto session status = " + session.getStatus());
            client.closeSession(session);
            session = null;
            client.shutdown();
            client = null;
        }
    }
    
    /*
     * Returns the Nabto devices found on the local network.
     */
    public Collection<String> getNabtoCameraDevices() {
        return this.client.getLocalDevices();
    }

    public void performGoLeft(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        String request = "nabto://" + deviceId + "/" + "moveLeft.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performGoLeftStop(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern as performGoLeft, with the stopLeft.json action.
        String request = "nabto://" + deviceId + "/" + "stopLeft.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performGoRight(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with moveRight.json.
        String request = "nabto://" + deviceId + "/" + "moveRight.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performGoRightStop(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with stopRight.json.
        String request = "nabto://" + deviceId + "/" + "stopRight.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performGoUp(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with moveUp.json.
        String request = "nabto://" + deviceId + "/" + "moveUp.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performGoUpStop(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with stopUp.json.
        String request = "nabto://" + deviceId + "/" + "stopUp.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performGoDown(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with moveDown.json.
        String request = "nabto://" + deviceId + "/" + "moveDown.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performGoDownStop(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with stopDown.json.
        String request = "nabto://" + deviceId + "/" + "stopDown.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performZoomIn(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with zoomIn.json.
        String request = "nabto://" + deviceId + "/" + "zoomIn.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }

    public void performZoomOut(String deviceId, String password) {
        if (!hasValidNabtoSession()) {
            return;
        }
        // Same pattern, with zoomOut.json.
        String request = "nabto://" + deviceId + "/" + "zoomOut.json?password=" + password;
        UrlResult result = performNabtoRequest(request);
        if (result.getStatus() == NabtoStatus.OK) {
            String response = new String(result.getResult());
            Log.d(TAG, "" + response);
        }
    }



    @Override
    public Result performRequest(Camera camera, String url, HashMap<String, String> arguments) {
        // Without an explicit type, the request goes through the NORMAL URL fetch path.
        return performRequest(camera, url, NabtoRequestType.NORMAL, arguments);
    }

    @Override
    public Result performRequest(Camera camera, String url, NabtoRequestType requestType, HashMap<String, String> arguments) {
        Log.d(TAG, "perform request using: " + requestType);

        if (hasValidNabtoSession()) {
            UrlResult urlResult;
            String response;

            // NORMAL fetches the URL built by NabtoManagerHelper; any other request type goes to
            // the RPC path.
            if (requestType == NabtoRequestType.NORMAL) {
                urlResult = performNabtoRequest(NabtoManagerHelper.buildNabtoUrl(camera, url, arguments));
                // A non-OK status is only logged. Processing continues, so the helpers may receive
                // an empty response.
                if (urlResult.getStatus() != NabtoStatus.OK) {
                    Log.d(TAG, "performRequest: Something went wrong");
                    Log.d(TAG, "performRequest: requestStatus = " + urlResult.getStatus());
                }
                // Stays empty when the body is null or cannot be turned into a String.
                response = "";
                byte[] body = urlResult.getResult();
                if (body != null) {
                    try {
                        response = new String(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "performRequest " + url + ": Response: " + response);

                // NabtoManagerHelper parses the text, and the error and response it extracts fill
                // the returned Result.
                JSONObject jsonResponse = NabtoManagerHelper.convertToJSONObject(response);

                Result result = new Result();
                result.setError(NabtoManagerHelper.getNabtoError(jsonResponse));
                result.setResponse(NabtoManagerHelper.getResponse(jsonResponse));
                return result;
            }
            Log.d(TAG, "performRequest: forward to RPC interface");
            return performRPCRequest(camera, url, arguments);
        }

        Log.d(TAG, "performRequest: Invalid session: " + getNabtoSessionStatus().toString());
        // Without a valid session the caller gets a new Result whose error and response were never
        // set.
        return new Result();
    }

    public Tunnel openTunnel(Camera camera, Integer localPort, Integer remotePort) {
        return hasValidNabtoSession() ?
                client.tunnelOpenTcp(
                        localPort,
                        camera.getNabtoId(),
                        "127.0.0.1",
                        remotePort,
                        session) :
                handleopenTunnelError();
    }

    public void closeTunnel(Tunnel tunnel) {
        // Without a valid session this does nothing, so the tunnel is not closed here.
        if (hasValidNabtoSession()) {
            client.tunnelClose(tunnel);
        }
    }

    private NabtoStatus getNabtoSessionStatus() {
        // Reports a null session as API_NOT_INITIALIZED, so status checks and log lines also work
        // before opening and after closing.
        return session != null ? session.getStatus() : NabtoStatus.API_NOT_INITIALIZED;
    }

    public Integer getPortNumberFrom(Tunnel tunnel) {
        // A null tunnel, such as the one openTunnel returns without a session, yields a null port
        // instead of a tunnelInfo call.
        if (tunnel == null) {
            return null;
        }
        return client.tunnelInfo(tunnel).getPort();
    }

    private boolean hasValidNabtoSession() {
        // Only the exact OK status counts as a usable session.
        return getNabtoSessionStatus() == NabtoStatus.OK;
    }

    /**
     * Fetches the given url within the current session.
     * Upon failure: use session.getStatus() for further details
     *
     * @param url: a compliant url in the form nabto://deviceid/actionwithparameters
     * @return UrlResult or the result object
     */
    private UrlResult performNabtoRequest(String url) {
        // The query part may carry the device password, so it is left out of the log
        int queryStart = url != null ? url.indexOf('?') : -1;
        Log.d(TAG, "performNabtoRequest: " + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        return client.fetchUrl(url, session);
    }

    private Result performRPCRequest(Camera camera, String url, HashMap<String, String> arguments) {
        Log.d(TAG, "performRPCRequest: " + url);

        // The status is checked again here, even though performRequest already checks it before
        // calling.
        if (hasValidNabtoSession()) {
            RpcResult rpcResult;
            String response;

            // The URL is built by the same helper as in the NORMAL path, but it is sent through
            // rpcInvoke instead of fetchUrl.
            rpcResult = performNabtoRpcRequest(NabtoManagerHelper.buildNabtoUrl(camera, url, arguments));
            if (rpcResult.getStatus() != NabtoStatus.OK) {
                Log.d(TAG, "performRPCRequest: Something went wrong");
                Log.d(TAG, "performRPCRequest: requestStatus = " + rpcResult.getStatus());
            }
            response = rpcResult.getJson();

            Log.d(TAG, "performRPCRequest " + url + ": Response: " + response);

            // The RPC JSON text goes through the same helpers as NORMAL responses, so both paths
            // fill Result the same way.
            JSONObject jsonResponse = NabtoManagerHelper.convertToJSONObject(response);

            Result result = new Result();
            result.setError(NabtoManagerHelper.getNabtoError(jsonResponse));
            result.setResponse(NabtoManagerHelper.getResponse(jsonResponse));
            return result;
        }
        Log.d(TAG, "performRPCRequest: Invalid session: " + getNabtoSessionStatus().toString());
        return new Result();
    }

    private RpcResult performNabtoRpcRequest(String url) {
        // The query part may carry the device password, so it is left out of the log
        int queryStart = url != null ? url.indexOf('?') : -1;
        Log.d(TAG, "performNabtoRpcRequest: " + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        // rpcInvoke runs against the query interface that openNewSession registers with
        // rpcSetDefaultInterface.
        return client.rpcInvoke(url, session);
    }

    private Tunnel handleopenTunnelError() {
        // Logs the failure and returns null, which openTunnel passes straight to its caller.
        Log.d(TAG, "openTunnel: Nabto not initialized");
        return null;
    }
}
