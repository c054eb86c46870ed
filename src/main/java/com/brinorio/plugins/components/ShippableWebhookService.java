/*
 * Contract for adding and removing keyed webhook URLs for a repository that is set beforehand.
 */
package com.brinorio.plugins.components;

import com.atlassian.stash.repository.Repository;

public interface ShippableWebhookService {
    String addWebHookURL(String url);
    String deleteWebHookURL(String key);

    void setRepository(Repository repository);
}
