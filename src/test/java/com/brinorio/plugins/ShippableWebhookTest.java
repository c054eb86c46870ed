package com.brinorio.plugins;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.atlassian.stash.repository.RefChange;
import com.atlassian.stash.repository.RefChangeType;
import com.atlassian.stash.repository.Repository;
import com.brinorio.plugins.components.ShippableWebhookService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stashhost.StashHost;

/** Runs the plug-in as its descriptor loads it into the stand-in host, posting to a receiver on localhost. */
public class ShippableWebhookTest {
    private static final String HOOK_KEY = "com.brinorio.plugins.shippable-integration-bbs:post-receive-repository-hook";

    /** Each POST received: path, event header, Authorization header, body and Content-Type. */
    private final List<String[]> posts = new CopyOnWriteArrayList<>();
    private HttpServer receiver;
    private StashHost host;
    private Repository repository;
    private ShippableWebhookService service;

    @Before
    public void setUp() throws Exception {
        receiver = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        receiver.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            posts.add(new String[] {path, exchange.getRequestHeaders().getFirst("x-bitbucket-server-event"),
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    new String(exchange.getRequestBody().readAllBytes(), UTF_8),
                    exchange.getRequestHeaders().getFirst("Content-Type")});
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, -1);
            exchange.close();
        });
        receiver.start();
        host = new StashHost();
        repository = host.createRepository("PROJ", "repo");
        service = host.getComponent(ShippableWebhookService.class);
        service.setRepository(repository);
    }

    @After
    public void tearDown() {
        receiver.stop(0);
    }

    private String url(String path) {
        return "http://user:secret@localhost:" + receiver.getAddress().getPort() + path;
    }

    private Map<String, Object> settings() {
        return host.getSettings(repository, HOOK_KEY).asMap();
    }

    private void push(String fromHash, String toHash) {
        host.push(repository, new RefChange("refs/heads/feature/x", fromHash, toHash, RefChangeType.UPDATE));
    }

    @Test
    public void addStoresEachUrlUnderANewKeyAndEnablesTheHook() {
        String first = service.addWebHookURL(url("/ok"));
        String second = service.addWebHookURL(url("/ok"));

        assertNotEquals(first, second);
        assertEquals(Map.of(first, url("/ok"), second, url("/ok"), "project_slug", "PROJ", "repository_slug", "repo"),
                settings());
        push("a", "b");
        assertEquals(2, posts.size());
    }

    @Test
    public void deleteRemovesOnlyAKnownKeyAndDisablesTheHookWhenNoUrlIsLeft() {
        String first = service.addWebHookURL(url("/ok"));
        String second = service.addWebHookURL(url("/ok"));

        assertNull(service.deleteWebHookURL("unknown"));
        assertEquals(4, settings().size());
        assertEquals(first, service.deleteWebHookURL(first));
        assertFalse(settings().containsKey(first));
        push("a", "b");
        assertEquals(1, posts.size());

        service.deleteWebHookURL(second);
        assertEquals(Map.of("project_slug", "PROJ", "repository_slug", "repo"), settings());
        push("a", "b");
        assertEquals(1, posts.size());
    }

    @Test
    public void pushPostsTheEventToEachUrlAfterAFailingOne() {
        host.addUser("Алиса", "alice@example.com");
        host.addCommit("c1", "bob@example.com");
        host.addCommit("c2", "alice@example.com", "c1");
        host.addCommit("c3", "bob@example.com", "c2");
        service.addWebHookURL(url("/fail").replace("user:secret@", ""));
        service.addWebHookURL(url("/ok"));

        push("c1", "c3");
        assertEquals(2, posts.size());
        assertEquals("application/json", posts.get(0)[4]);
        assertEquals("/ok", posts.get(1)[0]);
        assertEquals("push", posts.get(1)[1]);
        assertEquals("Basic dXNlcjpzZWNyZXQ=", posts.get(1)[2]);
        JsonObject body = JsonParser.parseString(posts.get(1)[3]).getAsJsonObject();
        assertEquals("repo", body.getAsJsonObject("repository").get("slug").getAsString());
        JsonObject ref = body.getAsJsonArray("refChanges").get(0).getAsJsonObject().getAsJsonObject("ref");
        assertEquals("feature/x", ref.get("displayId").getAsString());
        assertEquals("Алиса", body.getAsJsonObject("actor").get("username").getAsString());
        JsonArray changesets = body.getAsJsonArray("changesets");
        assertEquals(2, changesets.size());
        assertEquals("c2", changesets.get(0).getAsJsonObject().getAsJsonObject("fromCommit").get("id").getAsString());
        assertEquals("c3", changesets.get(0).getAsJsonObject().getAsJsonObject("toCommit").get("id").getAsString());

        push("c3", "c3");
        assertFalse(JsonParser.parseString(posts.get(3)[3]).getAsJsonObject().has("changesets"));
    }

    @Test
    public void settingsWithNoKeysAreRefusedOnUrl() {
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> host.setSettings(repository, HOOK_KEY, host.createSettingsBuilder().build()));

        assertTrue(refused.getMessage().contains("url"));
        assertNull(host.getSettings(repository, HOOK_KEY));
    }
}
