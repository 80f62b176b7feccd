package com.ma.flashsdk.Utilities;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Stand-in for the feature SDK's JSON helper: an HTTP GET whose body is parsed.
 */
public class JSONParser
{
    public JSONObject getJSONObjectFromUrl(String url) throws Exception
    {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
