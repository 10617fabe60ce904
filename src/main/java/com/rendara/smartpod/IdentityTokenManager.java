/*
 * Supplies an access token for one of two API scopes, reusing a copy cached in the app database's
 * dictionary table until it is within 90 seconds of its exp claim and otherwise fetching a new one
 * with a blocking GET. init builds the process-wide instance from the token URL, client
 * credentials, header name and API key, and getInstance hands it out. getIdentityServerAccessToken
 * normalises the scope, builds the request URL and calls getToken. getToken picks a dictionary
 * key, tests the cached token through isExpired and decodePayload, and on a miss calls fetchToken
 * and then storeToken. Results travel as JSONObjects with an "error" flag and, on success, an
 * "accessToken" string, and exceptions are logged rather than rethrown.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.util.Base64;

import app.database.AppDatabase;

import com.rendara.smartpod.http.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IdentityTokenManager
 * ====================
 * This class encapsulates Identity Server API functions.
 *
 * Caches the identity server token in the dictionary table.
 */
public class IdentityTokenManager {
    /**
     * Null until init runs, and replaced by each later call to init.
     */
    private static IdentityTokenManager s_singleton = null;

    private final Context mContext;
    private final String mTokenUrl;
    private final String clientSecret;
    private final String clientId;
    private final String headerName;
    private final String ApiKey;

    /**
     * These names serve both as the scope value sent in the query string and as the selector for
     * the dictionary key in getDbKeyName.
     */
    public enum TokenApi {
        ecmrapi,
        analyticsapi
    }
    public IdentityTokenManager(Context context, String tokenUrl, String clientId, String secret, String headerKeyName, String apiKey) {
        mContext = context;
        mTokenUrl = tokenUrl;
        clientSecret = secret;
        this.clientId = clientId;
        headerName = headerKeyName;
        ApiKey = apiKey;
    }

    /**
     * Returns null before init has run; the null check gives the same result as returning the
     * field directly.
     */
    public static IdentityTokenManager getInstance() {
        if(s_singleton == null) {
            return null;
        }
        return s_singleton;
    }

    /**
     * Any empty or unrecognised scope falls back to ecmrapi, so "analyticsapi" stays as it is
     * while "" or "foo" both become "ecmrapi". A null argument throws NullPointerException at
     * isEmpty.
     */
    static String resolveApi(String api) {
        if (api.isEmpty() || api.equals(TokenApi.ecmrapi.name())) {
            return TokenApi.ecmrapi.name();
        } else if (api.equals(TokenApi.analyticsapi.name())) {
            return TokenApi.analyticsapi.name();
        } else {
            return TokenApi.ecmrapi.name();
        }
    }

    /**
     * Each call builds a fresh manager and replaces the shared one, and it also returns that
     * manager to the caller.
     */
    public static synchronized IdentityTokenManager init(Context context, String tokenUrl, String clientId, String secret, String headerKeyName, String apiKey) {
        s_singleton = new IdentityTokenManager(context, tokenUrl, clientId, secret, headerKeyName, apiKey);
        return s_singleton;
    }

    /**
     * Tests only for exactly two dots and does not look at the segments. For example, "a.b.c"
     * passes, "a.b" and "a.b.c.d" fail, and ".." passes.
     */
    static Boolean isJwtShaped(String token) {
        if (token == null) {
            return false;
        }
        int dot1 = token.indexOf('.');
        if (dot1 == -1) {
            return false;
        }
        int dot2 = token.indexOf('.', dot1 + 1);
        // there should only be 2 dots
        if (dot2 == -1) {
            return false;
        }
        int dot3 = token.indexOf('.', dot2 + 1);
        return dot3 == -1;
    }

    /**
     * Checks whether the Identity Token expires within the next 90 seconds. Returns true if it does.
     * @return boolean
     *
     */
    public Boolean isExpired(String accessToken)
    {
        FileLogger.logInfo(mContext, "IdentityToken","CheckJWTTokenExpiration();");
        // Starts as true, so a token whose payload cannot be decoded or has no exp claim counts as
        // expired and gets refetched. decodePayload returns an empty object on failure, and
        // getLong then throws into the catch below.
        boolean result = true;

        try {
            JSONObject payload = decodePayload(accessToken);
            long expirationSeconds = payload.getLong("exp");
            long nowMilliseconds = System.currentTimeMillis();
            long expirationMilliseconds = expirationSeconds * 1000;
            // exp is in seconds and is compared against now plus 90 s. With now at 1,000,000 ms
            // and exp at 1,080 s, 1,080,000 <= 1,090,000, so the token is treated as expired 80 s
            // early.
            long maxExpirationMilliseconds = nowMilliseconds + 90000;
            result = (expirationMilliseconds <= maxExpirationMilliseconds);
        }
        catch (Exception ex) {
            FileLogger.logError(mContext, "CheckJWTTokenExpiration(); GetJWTTokenFromServer threw an exception. Message: ", ex.getMessage());
        }
        return result;
    }

    /**
     * Retrieves the Identity Server Access Token from the API endpoint
     * @return JSONObject
     *
     */
    public JSONObject fetchToken(Context context, String url, String clientId, String clientSecret, String requestName, String headerName)
    {
        FileLogger.logInfo(context, "IdentityToken", "GetJWTTokenFromServer();");

        JSONObject jsonOutput = new JSONObject();

        try {
            String responseText;
            int statusCode;
            // The flag is set first and cleared only after the token field has been read. A
            // non-200 status, or a body without "Access_token", therefore returns {"error": true}.
            jsonOutput.put("error", true);
            HttpResponse response = RestClient.sendRequestBlocking(context, Message.HttpMethod.GET, url, clientSecret, clientId, new byte[0], 1000, requestName, headerName);

            statusCode = response.status.status;
            if (statusCode == 200) {
                FileLogger.logInfo(context, "IdentityToken","GetJWTTokenFromServer");
                // The response's string form is parsed as JSON, and its status.responseText holds
                // a second JSON document that carries the token.
                JSONObject jsonResult = new JSONObject(response.toString());
                JSONObject jsonStatus = jsonResult.getJSONObject("status");
                responseText = jsonStatus.getString("responseText");
                JSONObject jsonResponseText = new JSONObject(responseText);

                String accessToken = jsonResponseText.getString("Access_token");
                jsonOutput.put("error", false);
                jsonOutput.put("accessToken", accessToken);
            }
        } catch (JSONException e) {
            FileLogger.logError(context, "GetJWTTokenFromServer(); Unable to parse token response from server", e.getMessage());
        }

        return jsonOutput;
    }

    /**
     * Decodes payload of JWT Identity Server Access Token
     * @return JSONObject
     *
     */
    public JSONObject decodePayload(String accessToken) {
        FileLogger.logInfo(mContext, "IdentityToken", "GetPayload();");

        JSONObject jsonOutput = new JSONObject();

        try {
            // This check only logs and the method carries on. A null token then fails at split,
            // and "" gives a one-element array so split[1] throws; both are caught below and an
            // empty object is returned.
            if (Objects.equals(accessToken, "") || accessToken == null){
                FileLogger.logInfo(mContext, "GetPayload();, ", "Empty Token");
            }
            String[] split = accessToken.split("\\.");
            // The payload is the middle of the three dot-separated segments and is decoded as
            // URL-safe Base64.
            String encodedPayload = split[1];

            String decodedPayload = new String(Base64.decode(encodedPayload, Base64.URL_SAFE));
            jsonOutput = new JSONObject(decodedPayload);

        } catch (Exception ex) {
            FileLogger.logError(mContext, "GetPayload(); threw an error. Message: ", ex.getMessage());
        }

        return jsonOutput;
    }

    /**
     *  Saves the identity server token to the dictionary table
     */
    public void storeToken(String accessToken, Context context, String dbKeyName) {
        FileLogger.logInfo(context, "IdentityToken", "SetJWTToken();");
        try {
            // A token that is not dot-shaped is logged and skipped, which leaves any value already
            // cached under that key in place.
            if(!isJwtShaped(accessToken)) {
                FileLogger.logInfo(context, "SetJWTToken(); Invalid JWT Token and cannot be stored in DB", "Token not stored");
            }
            else {
                AppDatabase db = AppDatabase.getInstance(context);
                db.getDictionaryTable().putValue(dbKeyName, accessToken.getBytes());
            }
        } catch (Exception ex) {
            FileLogger.logError(context, "SetJWTToken(); threw an exception. Message:", ex.getMessage());
        }
    }

    public enum TokenHeader {
        IdentityServerEcmrApiHeader,
        IdentityServerAppAnalyticsApiHeader
    }

    /*
     * Retrieves the name of the DB Key that stores each Identity Server Access Token
     * @return String
     *
     */
    public String getDbKeyName(String scope){
        FileLogger.logInfo(mContext, "IdentityToken", "getDbKeyName();");
        // The scope arrives already passed through resolveApi, so here it is normally one of the
        // two TokenApi names.
        String res = "";
        if (scope.equals(TokenApi.ecmrapi.name())) {
         res = "IDENTITY_SERVER_ECMR_API_TOKEN";
        }
        if (scope.equals(TokenApi.analyticsapi.name())) {
         res = "IDENTITY_SERVER_APP_ANALYTICS_API_TOKEN";
        }
        FileLogger.logInfo(mContext, "IdentityToken", "getDbKeyName(); DBKey: " + res);
        return res;
    }

    public JSONObject getIdentityServerAccessToken(String scope, boolean useCachedToken)
    {
        FileLogger.logInfo(mContext, "IdentityToken", "getIdentityServerAccessToken();");

        JSONObject jsonOutput = new JSONObject();

        try {
        jsonOutput.put("error", true);

        scope = resolveApi(scope);
        // useCachedToken only travels to the server in the query string. getToken checks the
        // locally stored token either way.
        String url = mTokenUrl + "?scope=" + scope + "&useCachedToken=" + useCachedToken;
        JSONObject response = getToken(mContext, url, clientId, clientSecret, "IdentityServerRequestToken", headerName, scope);

        // On failure the caller receives only {"error": true}, and anything else getToken
        // returned is dropped.
        if (response.getBoolean("error") == false) { // if no error
            jsonOutput = response;
        }
        } catch (Exception ex) {
            FileLogger.logError(mContext, "getIdentityServerAccessToken(); throw an exception. Message : ", ex.getMessage());
        }

        return jsonOutput;
    }

    /**
     * Retrieves the Identity Server Token from dictionary table.
     * @return JSONObject
     *
     */
    public JSONObject getToken(Context context, String url, String clientId, String clientSecret, String requestName, String headerName, String scope) {
        FileLogger.logInfo(context, "IdentityToken", "getToken();");

        JSONObject jsonOutput = new JSONObject();
        String accessToken = "";

        try {
            String dbKeyName = getDbKeyName(scope);
            byte[] dbToken = AppDatabase.getInstance(context).getDictionaryTable().getValue(dbKeyName);

            // The cached token is reused unless it is missing, empty or reported expired. An
            // undecodable cached value counts as expired, so it triggers a fresh fetch.
            if(dbToken == null || dbToken.length == 0 || isExpired(new String(dbToken, StandardCharsets.UTF_8))) {
                // Get from server
                jsonOutput = fetchToken(context, url, clientId, clientSecret, requestName, headerName);

                if (jsonOutput.getBoolean("error") == false) { // if no error
                    accessToken = jsonOutput.getString("accessToken");
                    jsonOutput.put("error", false);

                    // A fetched token that fails isJwtShaped is not cached, but it is still
                    // returned to the caller.
                    storeToken(accessToken, context, dbKeyName);
                }
                else {
                    jsonOutput.put("error", true);
                }
            }
            else {
                // Retrieve from db
                accessToken = new String(dbToken, StandardCharsets.UTF_8);
                jsonOutput.put("error", false);
            }

            // This runs on both branches. After a failed fetch it writes "" as accessToken next to
            // error true.
            jsonOutput.put("accessToken", accessToken);

        } catch (Exception ex) {
            FileLogger.logError(context, "GetJWTToken(); threw an exception. Message: ", ex.getMessage());
        }

        return jsonOutput;
    }

    public String getApiKey() { return ApiKey; }
}
