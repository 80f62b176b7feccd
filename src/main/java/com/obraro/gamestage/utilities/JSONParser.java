package com.obraro.gamestage.utilities;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p/>
 * Sends an HTTP request and parses the answer's body into a JSONObject.
 **/

public class JSONParser
{
    public static final int GET = 1;
    public static final int POST = 2;
    private static final int TIMEOUT = 30000;

    public JSONParser(Context context)
    {
    }

    /**
     * GET sends the url as it is. POST sends params, when given, as a form body. A failed request
     * or a body that is not a JSON object throws.
     */
    public JSONObject getJSONFromUrl(String url, int method, Map<String, String> params) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            if (method == POST && params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (body.length() > 0)
                        body.append('&');
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(response.toString());
        } finally {
            connection.disconnect();
        }
    }
}
