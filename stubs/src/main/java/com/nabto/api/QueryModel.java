/*
 * Parses an unabto_queries XML document once into a map from each query name to its first request
 * and response elements. request keeps only the declared parameters, in declared order, and stops
 * at the first one that is missing. response rebuilds a reply from the declared fields, reading
 * lists recursively, raw fields as strings and all others as longs, and gives null when a field is
 * absent.
 */
package com.nabto.api;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Nabto client's RPC interface definition (the unabto_queries XML): per query
 * name, the request parameters it sends and the response fields it decodes.
 */
final class QueryModel {
    private final Map<String, Element[]> queries = new HashMap<>();

    QueryModel(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        if (!"unabto_queries".equals(root.getTagName())) {
            throw new IllegalArgumentException("not a query model: " + root.getTagName());
        }
        for (Element query : children(root, "query")) {
            List<Element> request = children(query, "request");
            List<Element> response = children(query, "response");
            queries.put(query.getAttribute("name"), new Element[]{
                    request.isEmpty() ? null : request.get(0), response.isEmpty() ? null : response.get(0)});
        }
    }

    boolean has(String queryName) {
        return queries.containsKey(queryName);
    }

    /** The declared request parameters taken from params, or null naming none when one is missing. */
    Map<String, String> request(String queryName, Map<String, String> params, String[] missing) {
        Map<String, String> sent = new LinkedHashMap<>();
        Element request = queries.get(queryName)[0];
        if (request != null) {
            for (Element parameter : children(request, "parameter")) {
                String name = parameter.getAttribute("name");
                if (!params.containsKey(name)) {
                    missing[0] = name;
                    return null;
                }
                sent.put(name, params.get(name));
            }
        }
        return sent;
    }

    /** The device's reply decoded as declared; null when a declared field is missing. */
    JSONObject response(String queryName, JSONObject reply) throws JSONException {
        Element response = queries.get(queryName)[1];
        return response == null ? new JSONObject() : decode(response, reply);
    }

    private static JSONObject decode(Element declaration, JSONObject reply) throws JSONException {
        JSONObject decoded = new JSONObject();
        for (Element field : children(declaration, null)) {
            String name = field.getAttribute("name");
            if (!reply.has(name)) {
                return null;
            }
            if (field.getTagName().equals("list")) {
                JSONArray items = reply.getJSONArray(name);
                JSONArray decodedItems = new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = decode(field, items.getJSONObject(i));
                    if (item == null) {
                        return null;
                    }
                    decodedItems.put(item);
                }
                decoded.put(name, decodedItems);
            } else if (field.getAttribute("type").equals("raw")) {
                decoded.put(name, reply.getString(name));
            } else {
                decoded.put(name, reply.getLong(name));
            }
        }
        return decoded;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && (tag == null || ((Element) node).getTagName().equals(tag))) {
                found.add((Element) node);
            }
        }
        return found;
    }
}
