/*
 * Keeps webhook target URLs in the settings of one repository hook, each stored under a random
 * key, and switches the hook on or off to match. setRepository must be called before addWebHookURL
 * or deleteWebHookURL, because every settings, enable and disable call goes through the shared
 * repository field. Adding copies the stored settings into a fresh builder, appends the URL, adds
 * the two slug entries when they are absent, saves, and enables the hook. Deleting rebuilds the
 * settings without the key and disables the hook once only the slugs remain.
 */
package com.brinorio.plugins.components;

import com.atlassian.stash.hook.repository.RepositoryHookService;
import com.atlassian.stash.repository.Repository;
import com.atlassian.stash.repository.RepositoryService;
import com.atlassian.stash.setting.Settings;
import com.atlassian.stash.setting.SettingsBuilder;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShippableWebhookServiceImpl implements ShippableWebhookService {
    private static final Logger log = LoggerFactory.getLogger(ShippableWebhookServiceImpl.class);

    private final RepositoryHookService repositoryHookService;
    private final RepositoryService repositoryService;

    private final String WEBHOOK_KEY = "com.brinorio.plugins.shippable-integration-bbs:post-receive-repository-hook";
    /**
     * Mutable target of every call; an instance serving several repositories must have it set
     * again before each add or delete.
     */
    private Repository repository;



    public ShippableWebhookServiceImpl(RepositoryHookService repositoryHookService, RepositoryService repositoryService) {


        this.repositoryHookService = repositoryHookService;
        this.repositoryService = repositoryService;

    }

    @Override
    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    @Override
    public String addWebHookURL(String url) {
        Settings repositorySetting = getSettings();

        SettingsBuilder settingsBuilder = repositoryHookService.createSettingsBuilder();
        // A null result is treated as no stored settings, so the builder starts empty.
        if(repositorySetting != null){
            settingsBuilder.addAll(repositorySetting);
        }
        // The random key is returned to the caller and is the handle later passed to
        // deleteWebHookURL.
        String newURLKey = generateRandomString();
        settingsBuilder.add(newURLKey, url);

        // Slugs are written only when missing, so an existing value is kept rather than
        // overwritten; postReceive skips these two keys when posting.
        if(repositorySetting == null || !repositorySetting.asMap().containsKey("repository_slug")){
            settingsBuilder.add("repository_slug", repository.getSlug());
        }

        if(repositorySetting == null || !repositorySetting.asMap().containsKey("project_slug")) {
            settingsBuilder.add("project_slug", repository.getProject().getKey());
        }
        setSettings(settingsBuilder);
        // Enabling runs after every add, even when the hook was already on.
        enableWebhook();
        return newURLKey;
    }

    @Override
    public String deleteWebHookURL(String key) {
        Settings storedSettings = getSettings();
        // No stored settings behaves like an empty map, so the method returns null and writes
        // nothing.
        Map<String, Object> repositorySetting = storedSettings == null ? Map.of() : storedSettings.asMap();
        if(!repositorySetting.containsKey(key)){
            return null;
        }

        Set<String> settingKeys = repositorySetting.keySet();
        SettingsBuilder settingsBuilder = repositoryHookService.createSettingsBuilder();

        // Every other entry is copied back in its string form, so the saved settings are the old
        // ones minus the given key.
        for (String k: settingKeys){
            if(!k.equals(key)){
                settingsBuilder.add(k, repositorySetting.get(k).toString());
            }
        }

        // The size check uses what setSettings returns, that is, the settings as saved.
        repositorySetting = setSettings(settingsBuilder).asMap();
        settingKeys = repositorySetting.keySet();
        // 2 default config
        // project_slug, repository_slug
        if(settingKeys.size() == 2){
            // For example, stored keys {project_slug, repository_slug, k1}: deleting k1 leaves 2
            // keys and the hook is disabled.
            disableWebhook();
        }

        return key;
    }

    private Settings getSettings(){
        return repositoryHookService.getSettings(repository, WEBHOOK_KEY);
    }

    private Settings setSettings(SettingsBuilder settingBuilder) {
        return repositoryHookService.setSettings(repository, WEBHOOK_KEY, settingBuilder.build());
    }

    private void enableWebhook() {
        repositoryHookService.enable(repository, WEBHOOK_KEY);
    }

    private void disableWebhook() {
        repositoryHookService.disable(repository, WEBHOOK_KEY);
    }

    private String generateRandomString() {

        SecureRandom random = new SecureRandom();

        // BigInteger(130, random) is uniform from 0 to 2^130 - 1, and base 32 uses 5 bits per
        // digit, so the key has at most 26 characters, fewer when leading digits are zero.
        return new BigInteger(130, random).toString(32);
    }
}
