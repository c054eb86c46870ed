package stashhost;

import com.atlassian.stash.repository.RefChange;
import com.atlassian.stash.repository.RefChangeType;
import com.atlassian.stash.repository.Repository;
import com.brinorio.plugins.components.ShippableWebhookService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in start for the Stash host: loads the plug-in, adds each webhook URL given on the command
 * line, pushes feature/x once, then deletes the URLs again.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        StashHost host = new StashHost();
        Repository repository = host.createRepository("PROJ", "demo");
        host.addUser("alice", "alice@example.com");
        host.addCommit("c1", "alice@example.com");
        host.addCommit("c2", "alice@example.com", "c1");
        host.addCommit("c3", "alice@example.com", "c2");

        ShippableWebhookService service = host.getComponent(ShippableWebhookService.class);
        service.setRepository(repository);
        List<String> keys = new ArrayList<>();
        for (String url : args) {
            String key = service.addWebHookURL(url);
            keys.add(key);
            System.out.println("added " + url + " as " + key);
        }
        host.push(repository, new RefChange("refs/heads/feature/x", "c1", "c3", RefChangeType.UPDATE));
        for (String key : keys) {
            System.out.println("deleted " + service.deleteWebHookURL(key));
        }
    }
}
