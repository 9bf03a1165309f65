/*
 * Turns JSON text into an AndamentoTreno in two steps. JsonParser first builds a tree, then the
 * instance's Gson maps that tree onto the model's fields by name. Malformed text surfaces as
 * JsonSyntaxException, and one Gson is reused across calls.
 */
package com.ralvonix.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ralvonix.model.AndamentoTreno;

import java.io.IOException;

public class ParsingJsonAndamentoTreno {

    private static final String TAG = "ParsingJson";

    private Gson gson;

    public ParsingJsonAndamentoTreno() {
        gson = new Gson();
    }
    public AndamentoTreno parse(String json) throws JsonSyntaxException, JsonIOException, IOException {
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);
        return gson.fromJson(jsonElement, AndamentoTreno.class);
    }
}
