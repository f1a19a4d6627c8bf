/*
 * Gives each subclass one loopback server per test class, held in a shared static field, and
 * helpers that call the sdk API directly with a fresh OkHttpClient and unwrap its answer. Every
 * helper asserts that resultStatus is true and returns only resultData, so a failed call shows as
 * an assertion failure carrying the whole answer.
 */
package com.melmefen.xkchrome;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.stub.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test classes whose app talks to the servers: the server replacement (stubs/) starts on loopback
 * before the class's tests, so that ServerSetting points the code at it, and stops after them.
 * A subclass's own @BeforeClass (a plan granted, products added) runs after the start.
 */
public abstract class WithLocalServer {

    /**
     * Static because the class-level hooks are static; each subclass run assigns a new server here
     * at its start.
     */
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The sdk API's resultData for a post with the token (none if null); the answer must report success. */
    protected static JsonElement sdkPost(String path, String json, String token) throws Exception {
        // The path is taken relative to /tc/app/sdk/ on the server's base URL, and the body goes
        // as application/json.
        return sdkAnswer(new Request.Builder().url(server.base() + "/tc/app/sdk/" + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))), token);
    }

    protected static JsonElement sdkGet(String path, String token) throws Exception {
        return sdkAnswer(new Request.Builder().url(server.base() + "/tc/app/sdk/" + path), token);
    }

    /** A get as the signed-in sdk user. */
    protected static JsonElement sdkGet(String path) throws Exception {
        // Uses whatever token the process's UserRepository holds at the moment of the call.
        return sdkGet(path, UserRepository.getInstance().getApiAccessToken());
    }

    private static JsonElement sdkAnswer(Request.Builder request, String token) throws Exception {
        if (token != null) {
            // The token goes into the Authorization header exactly as given, with no scheme added.
            request.header("Authorization", token);
        }
        // The response is closed by try-with-resources; a body that is not a JSON object, or that
        // lacks resultStatus, throws instead of failing the assertion.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertTrue(answer.toString(), answer.get("resultStatus").getAsBoolean());
            return answer.get("resultData");
        }
    }
}
