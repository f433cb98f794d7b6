package com.ralvonia.repository;

import org.json.JSONObject;

/**
 * Receives the JSON answer of a JsonObjectPostRequest.
 */
public interface JsonObjectResponse {

    void onJsonObjectResponse(JSONObject response);
}
