/*
 * Drives the IdentityToken plugin through AppRunner against a StandInServer that knows one client,
 * then checks the token JSON returned, the token request the server recorded and how many such
 * requests it saw. setUp empties Storage and reseeds the language entry before each test, and
 * tearDown closes the server. Each test calls the token helper once or twice and compares its
 * answers with the server's lists of issued tokens and recorded requests.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Identity tokens through the bridge, from the stand-in identity server, cached in the dictionary. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTokenPluginTest {
    private StandInServer server;
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().addClient("client-1", "s3cret");
        app = new AppRunner();
        app.call("Storage", "clearAll", "[]"); // the dictionary database outlives a test in this process
        // Written after clearAll, which has just removed every entry, this one included.
        app.call("Storage", "setItem", "[\"selectedLanguage\",\"en\"]");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Configures the plugin with the server's token URL, the client id and the given secret, then
     * asks for a token for scope "ecmrapi". A failed bridge call fails the test with its message;
     * otherwise the message is parsed as the plugin's JSON answer, which carries an error flag.
     */
    private JSONObject token(String secret) throws Exception {
        app.exec("IdentityToken", "initIdentityToken",
                "[\"" + server.url(StandInServer.TOKEN_PATH) + "\",\"client-1\",\"" + secret + "\",\"hdr\",\"key\"]");
        AppRunner.Result r = app.call("IdentityToken", "getIdentityServerToken", "[\"ecmrapi\",true]");
        assertTrue(r.message, r.success);
        return new JSONObject(r.message);
    }

    @Test
    public void tokenComesFromTheServerAndIsReusedFromTheDictionary() throws Exception {
        JSONObject first = token("s3cret");
        assertFalse(first.getBoolean("error"));
        assertEquals(server.issuedTokens().get(0), first.getString("accessToken"));
        StandInServer.Request req = server.requests(StandInServer.TOKEN_PATH).get(0);
        assertEquals("client-1 s3cret", req.header("Authorization"));
        assertEquals("ecmrapi", req.param("scope"));

        // The second request must return the same token while the server still counts one token
        // request, so the answer came from the dictionary and not from the server.
        assertEquals(first.getString("accessToken"), token("s3cret").getString("accessToken"));
        assertEquals(1, server.requests(StandInServer.TOKEN_PATH).size());
    }

    @Test
    public void tokenNearItsExpiryIsFetchedAgain() throws Exception {
        server.tokenLifetime(60); // within the 90 s margin: counts as expired
        String first = token("s3cret").getString("accessToken");
        String second = token("s3cret").getString("accessToken");
        // Two server requests show the 60 s token was not reused; the second answer must be the
        // second token the server issued.
        assertEquals(2, server.requests(StandInServer.TOKEN_PATH).size());
        assertEquals(server.issuedTokens().get(1), second);
        assertFalse(first.equals(second));
    }

    @Test
    public void refusedClientGetsAnError() throws Exception {
        JSONObject r = token("wrong");
        assertTrue(r.getBoolean("error"));
        assertFalse(r.has("accessToken"));
        // The bridge call itself still succeeds, since the helper asserts that; the refusal shows
        // only as error true in the answer and a 401 recorded by the server.
        assertEquals(401, server.requests(StandInServer.TOKEN_PATH).get(0).status);
    }
}
