/*
 * Turns JSON array text into a list of InfoTreni, one element at a time and in array order, with
 * one Gson reused for every element. An empty array gives an empty list.
 */
package com.ralvonix.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ralvonix.model.InfoTreni;

import java.io.IOException;
import java.util.ArrayList;

public class ParsingJsonInfoTreni {

    private static final String TAG = "ParsingJson";

    private Gson gson;

    public ParsingJsonInfoTreni() {
        gson = new Gson();
    }
    public ArrayList<InfoTreni> parse(String json) throws JsonSyntaxException, JsonIOException, IOException {
        JsonParser parser = new JsonParser();
        // A top-level value that is not an array makes getAsJsonArray throw IllegalStateException
        // before any element is mapped.
        JsonArray jArray = parser.parse(json).getAsJsonArray();
        ArrayList<InfoTreni> infoTreni = new ArrayList<>();
        for (JsonElement obj : jArray) {
            infoTreni.add(gson.fromJson(obj, InfoTreni.class));
        }
        return infoTreni;
    }
}
