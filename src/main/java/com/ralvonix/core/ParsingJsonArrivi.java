/*
 * Converts JSON array text into a list of ArriviModel, keeping array order. Each element is mapped
 * on its own with the instance's single Gson, and an empty array yields an empty list.
 */
package com.ralvonix.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ralvonix.model.ArriviModel;

import java.io.IOException;
import java.util.ArrayList;

public class ParsingJsonArrivi {

    private static final String TAG = "ParsingJson";

    private Gson gson;

    public ParsingJsonArrivi() {
        gson = new Gson();
    }
    public ArrayList<ArriviModel> parse(String json) throws JsonSyntaxException, JsonIOException, IOException {
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws IllegalStateException when the top-level value is not an array,
        // for example an object.
        JsonArray jArray = parser.parse(json).getAsJsonArray();
        ArrayList<ArriviModel> arrivi = new ArrayList<>();
        for (JsonElement obj : jArray) {
            arrivi.add(gson.fromJson(obj, ArriviModel.class));
        }
        return arrivi;
    }
}
