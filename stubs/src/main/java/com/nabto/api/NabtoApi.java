package com.nabto.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import standin.camera.CameraDevice;
import standin.camera.CameraTunnel;
import standin.camera.Cameras;

/**
 * Stand-in for the Nabto client API (uNabto 4 client): sessions, URL requests and RPC calls to
 * cameras, LAN discovery and TCP tunnels, all answered by the camera stand-in (standin.camera).
 * Only the members the app calls.
 */
public class NabtoApi {
    private static final int RPC_INTERFACE_NOT_SET = 2000067;
    private static final int QUERY_MODEL_PARSE_ERROR = 2000023;
    private static final int QUERY_MODEL_NO_SUCH_REQUEST = 2000027;
    private static final int QUERY_RESPONSE_DECODE_FAILURE = 2000034;
    private static final int INVALID_URL = 2000042;

    private final NabtoAndroidAssetManager assetManager;
    private boolean started;
    private final List<Session> sessions = new ArrayList<>();

    public NabtoApi(NabtoAndroidAssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public synchronized NabtoStatus startup() {
        started = true;
        return NabtoStatus.OK;
    }

    public synchronized NabtoStatus shutdown() {
        for (Session session : new ArrayList<>(sessions)) {
            closeSession(session);
        }
        started = false;
        return NabtoStatus.OK;
    }

    /** A session for the given profile; without startup() its status is API_NOT_INITIALIZED. */
    public synchronized Session openSession(String user, String password) {
        Session session = new Session(started ? NabtoStatus.OK : NabtoStatus.API_NOT_INITIALIZED);
        if (started) {
            sessions.add(session);
        }
        return session;
    }

    public synchronized NabtoStatus closeSession(Session session) {
        if (!sessions.remove(session)) {
            return NabtoStatus.INVALID_SESSION;
        }
        for (Tunnel tunnel : new ArrayList<>(session.tunnels)) {
            tunnelClose(tunnel);
        }
        session.setStatus(NabtoStatus.INVALID_SESSION);
        return NabtoStatus.OK;
    }

    /** The ids of the cameras found on the local network. */
    public Collection<String> getLocalDevices() {
        return started ? Cameras.localDevices() : new ArrayList<>();
    }

    public UrlResult fetchUrl(String url, Session session) {
        NabtoStatus valid = check(session);
        if (valid != NabtoStatus.OK) {
            return new UrlResult(valid, null);
        }
        JSONObject reply = deviceRequest(url, null, session);
        return new UrlResult(reply.has("error") ? NabtoStatus.FAILED_WITH_JSON_MESSAGE : NabtoStatus.OK,
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sets the session's RPC interface from the query model XML. */
    public RpcResult rpcSetDefaultInterface(String interfaceDefinition, Session session) {
        NabtoStatus valid = check(session);
        if (valid != NabtoStatus.OK) {
            return new RpcResult(valid, null);
        }
        try {
            session.rpcInterface = new QueryModel(interfaceDefinition);
            return new RpcResult(NabtoStatus.OK, null);
        } catch (Exception e) {
            return new RpcResult(NabtoStatus.FAILED_WITH_JSON_MESSAGE,
                    clientError(QUERY_MODEL_PARSE_ERROR, "Query model parse error", e.getMessage()).toString());
        }
    }

    /** Invokes a query of the session's RPC interface: nabto://&lt;id&gt;/&lt;query&gt;.json?… */
    public RpcResult rpcInvoke(String url, Session session) {
        NabtoStatus valid = check(session);
        if (valid != NabtoStatus.OK) {
            return new RpcResult(valid, null);
        }
        if (session.rpcInterface == null) {
            return new RpcResult(NabtoStatus.FAILED_WITH_JSON_MESSAGE,
                    clientError(RPC_INTERFACE_NOT_SET, "RPC interface not set", "").toString());
        }
        JSONObject reply = deviceRequest(url, session.rpcInterface, session);
        return new RpcResult(reply.has("error") ? NabtoStatus.FAILED_WITH_JSON_MESSAGE : NabtoStatus.OK, reply.toString());
    }

    /** Opens a TCP tunnel from 127.0.0.1:localPort to remotePort on the camera; null when it cannot. */
    public synchronized Tunnel tunnelOpenTcp(int localPort, String nabtoId, String remoteHost, int remotePort, Session session) {
        if (check(session) != NabtoStatus.OK) {
            return null;
        }
        CameraDevice camera = Cameras.get(nabtoId);
        CameraTunnel connection = camera == null ? null : camera.openTunnel(localPort, remotePort);
        if (connection == null) {
            return null;
        }
        Tunnel tunnel = new Tunnel(connection, session);
        session.tunnels.add(tunnel);
        return tunnel;
    }

    public synchronized NabtoStatus tunnelClose(Tunnel tunnel) {
        if (tunnel == null || !tunnel.session.tunnels.remove(tunnel)) {
            return NabtoStatus.INVALID_TUNNEL;
        }
        tunnel.connection.close();
        return NabtoStatus.OK;
    }

    public TunnelInfoResult tunnelInfo(Tunnel tunnel) {
        return new TunnelInfoResult(tunnel.connection.localPort);
    }

    private synchronized NabtoStatus check(Session session) {
        if (!started) {
            return NabtoStatus.API_NOT_INITIALIZED;
        }
        return session != null && sessions.contains(session) ? NabtoStatus.OK : NabtoStatus.INVALID_SESSION;
    }

    /** Parses nabto://&lt;id&gt;/&lt;command&gt;.json?k=v&amp;… and asks the camera, through the query model for RPC. */
    private JSONObject deviceRequest(String url, QueryModel model, Session session) {
        String prefix = "nabto://";
        int slash = url == null ? -1 : url.indexOf('/', prefix.length());
        if (url == null || !url.startsWith(prefix) || slash < 0) {
            return clientError(INVALID_URL, "Invalid URL", String.valueOf(url));
        }
        String nabtoId = url.substring(prefix.length(), slash);
        int query = url.indexOf('?', slash);
        String queryName = url.substring(slash + 1, query < 0 ? url.length() : query);
        Map<String, String> params = new LinkedHashMap<>();
        if (query >= 0) {
            for (String pair : url.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                // Of a repeated query key only the first value is kept, and a pair without = gives
                // an empty value.
                if (!key.isEmpty() && !params.containsKey(key)) {
                    params.put(key, eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
        }
        if (model != null) {
            if (!model.has(queryName)) {
                return clientError(QUERY_MODEL_NO_SUCH_REQUEST, "No such request", queryName);
            }
            String[] missing = new String[1];
            params = model.request(queryName, params, missing);
            if (params == null) {
                return CameraDevice.error(2000030, "Missing parameter", missing[0], "Missing parameter " + missing[0]);
            }
        }
        CameraDevice camera = Cameras.get(nabtoId);
        if (camera == null) {
            return clientError(1000015, "Device unavailable", "The device " + nabtoId + " is not known");
        }
        String command = queryName.endsWith(".json") ? queryName.substring(0, queryName.length() - 5) : queryName;
        JSONObject reply = camera.request(command, params);
        if (model == null || reply.has("error")) {
            return reply;
        }
        try {
            JSONObject decoded = model.response(queryName, reply.getJSONObject("response"));
            if (decoded == null) {
                return clientError(QUERY_RESPONSE_DECODE_FAILURE, "Response decode failure", queryName);
            }
            return new JSONObject().put("response", decoded);
        } catch (Exception e) {
            return clientError(QUERY_RESPONSE_DECODE_FAILURE, "Response decode failure", queryName);
        }
    }

    private static JSONObject clientError(int event, String header, String body) {
        return CameraDevice.error(event, header, "", body);
    }
}
