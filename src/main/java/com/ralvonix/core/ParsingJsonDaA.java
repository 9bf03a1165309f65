/*
 * Parses JSON text into a DaA. JsonParser builds a tree and the shared Gson maps it onto DaA's
 * fields by name. Malformed input raises JsonSyntaxException to the caller.
 */
package com.ralvonix.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ralvonix.model.DaA;

import java.io.IOException;

public class ParsingJsonDaA {

    private static final String TAG = "ParsingJson";

    private Gson gson;

    public ParsingJsonDaA() {
        gson = new Gson();
    }
    public DaA parse(String json) throws JsonSyntaxException, JsonIOException, IOException {
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);
        return gson.fromJson(jsonElement, DaA.class);
    }
}
