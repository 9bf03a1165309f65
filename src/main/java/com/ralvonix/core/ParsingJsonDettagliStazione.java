/*
 * Maps JSON text onto a DettagliStazione. The text is first parsed into a JsonElement tree, which
 * the instance's Gson then binds to the model's fields by name. Syntax errors propagate as
 * JsonSyntaxException.
 */
package com.ralvonix.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ralvonix.model.DettagliStazione;

import java.io.IOException;

public class ParsingJsonDettagliStazione {

    private static final String TAG = "ParsingJson";

    private Gson gson;

    public ParsingJsonDettagliStazione() {
        gson = new Gson();
    }
    public DettagliStazione parse(String json) throws JsonSyntaxException, JsonIOException, IOException {
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);
        return gson.fromJson(jsonElement, DettagliStazione.class);
    }
}
