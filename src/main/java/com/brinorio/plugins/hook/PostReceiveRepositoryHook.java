/*
 * Posts a push event to each webhook URL found in the hook settings and rejects empty settings.
 * postReceive walks the settings, skips the two slug keys, and for each remaining value calls
 * preparePostRequest. That method builds the JSON body from the ref changes, the commits they add,
 * their changesets and one matched author; postReceive then executes the POST on a fresh client.
 * The payload is rebuilt for each target, so commit and changeset lookups repeat once per URL.
 */
package com.brinorio.plugins.hook;

import com.atlassian.stash.commit.Changeset;
import com.atlassian.stash.commit.ChangesetsRequest;
import com.atlassian.stash.commit.Commit;
import com.atlassian.stash.commit.CommitService;
import com.atlassian.stash.commit.CommitsBetweenRequest;
import com.atlassian.stash.hook.repository.AsyncPostReceiveRepositoryHook;
import com.atlassian.stash.hook.repository.RepositoryHookContext;
import com.atlassian.stash.repository.RefChange;
import com.atlassian.stash.repository.Repository;
import com.atlassian.stash.setting.RepositorySettingsValidator;
import com.atlassian.stash.setting.Settings;
import com.atlassian.stash.setting.SettingsValidationErrors;
import com.atlassian.stash.user.StashUser;
import com.atlassian.stash.user.UserService;
import com.atlassian.stash.util.Page;
import com.atlassian.stash.util.PageRequestImpl;
import com.google.gson.Gson;
import com.brinorio.plugins.model.ActorBean;
import com.brinorio.plugins.model.ChangeSetBean;
import com.brinorio.plugins.model.EventPayloadBean;
import com.brinorio.plugins.model.RefBean;
import com.brinorio.plugins.model.RefChangeWrapperBean;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * After a push, sends one JSON push event by POST to each URL in the hook settings.
 */
public class PostReceiveRepositoryHook implements AsyncPostReceiveRepositoryHook, RepositorySettingsValidator {

    private final CommitService commitService;
    private final UserService userService;
    private static final Logger log = LoggerFactory.getLogger(PostReceiveRepositoryHook.class);

    public PostReceiveRepositoryHook(CommitService commitService, UserService userService) {
        this.commitService = commitService;
        this.userService = userService;
    }

    @Override
    public void postReceive(RepositoryHookContext context, Collection<RefChange> refChanges) {
        // Settings hold the URLs under random keys plus project_slug and repository_slug, as
        // written by the webhook service.
        Map<String, Object> settingMap = context.getSettings().asMap();
        Set<String> settingsKeySet = settingMap.keySet();
        // Each setting value but the two slugs is used as a target. A failure on one target is logged
        // and the loop goes on to the next.
        for(String key: settingsKeySet){
            String urlStr = settingMap.get(key).toString();
            if(urlStr == null || key.equals("project_slug") || key.equals("repository_slug")){
                // skip missing url and the slugs silently
                continue;
            }
            // A new client is built for each target, and closed after it.
            try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
                HttpPost req = preparePostRequest(urlStr, context, refChanges);
                HttpResponse response = client.execute(req);
                // Only 200 counts as success; any other code, including other 2xx codes, is just
                // logged and the loop continues.
                if (response.getStatusLine().getStatusCode() != 200) {
                    log.error("Failed : HTTP error code : "
                            + response.getStatusLine().getStatusCode());
                }

            } catch (Exception e) {
                // MalformedURLException from preparePostRequest and I/O errors from execute both
                // end up here.
                e.printStackTrace();
                log.error(e.getMessage());
            }
        }
    }

    /**
     * Rejects a settings map with no keys through a field error on url; any non-empty map passes,
     * with no check that its values are URLs.
     */
    public void validate(final Settings settings, final SettingsValidationErrors errors, final Repository repository) {
        if(settings.asMap().keySet().size() == 0) {
            errors.addFieldError("url", "Something went wrong");
        }
    }

    private HttpPost preparePostRequest(String urlStr, RepositoryHookContext context, Collection<RefChange> refChanges) throws MalformedURLException {
        // HttpPost parses the string as a URI and URL parses it again to read user info; if either
        // fails, the exception goes out to postReceive's catch.
        HttpPost request = new HttpPost(urlStr);
        URL url = new URL(urlStr);
        request.setHeader("Content-Type", "application/json");
        if(url.getUserInfo() != null){
            String basicAuth = "Basic " + new String(new Base64().encode(url.getUserInfo().getBytes()));
            request.setHeader("Authorization", basicAuth);
        }
        request.setHeader("x-bitbucket-server-event", "push");

        EventPayloadBean eventPayload = new EventPayloadBean();
        eventPayload.setRepository(context.getRepository());

        List<String> commitIds = new ArrayList<String>();
        List<ChangeSetBean> changeSetList = new ArrayList<ChangeSetBean>();
        List<RefChangeWrapperBean> refChangeWrapperBeanList = new ArrayList<RefChangeWrapperBean>();

        String commitAuthorUserName = null;

        // One page request with start 0 and limit 10 is shared, so at most ten commits per ref
        // change and ten changesets in all are read.
        PageRequestImpl pageRequest = new PageRequestImpl(0, 10);
        for(RefChange refChange: refChanges){
            RefChangeWrapperBean refChangeWrapperBean  = new RefChangeWrapperBean();
            refChangeWrapperBean.setToHash(refChange.getToHash());
            refChangeWrapperBean.setFromHash(refChange.getFromHash());
            refChangeWrapperBean.setRefId(refChange.getRefId());
            refChangeWrapperBean.setType(refChange.getType());

            String refId = refChange.getRefId();
            // keep slashes inside the branch name, e.g. refs/heads/feature/x
            String branchName = refId.split("/", 3)[2];

            RefBean refBean = new RefBean();
            refBean.setDisplayId(branchName);
            refChangeWrapperBean.setRef(refBean);

            refChangeWrapperBeanList.add(refChangeWrapperBean);

            // Fetches the commits reachable from the new hash but not from the old one, that is,
            // those the push added to this ref.
            Page<Commit> commitPage = commitService.getCommitsBetween(new CommitsBetweenRequest.Builder(context.getRepository())
                .exclude(refChange.getFromHash())
                .include(refChange.getToHash())
                .build(), pageRequest);

            for(Commit commit: commitPage.getValues()){
                commitIds.add(commit.getId());
                // take any commiter
                if(commitAuthorUserName == null){
                    // The author's email is looked up as a user; the first commit whose author
                    // maps to a user decides the actor, and later commits only add their ids.
                    StashUser applicationUser = userService.findUserByNameOrEmail(commit.getAuthor().getEmailAddress());
                    if(applicationUser != null){
                        commitAuthorUserName = applicationUser.getName();
                    }
                }
            }
        }

        eventPayload.setRefChanges(refChangeWrapperBeanList);

        ActorBean actor = new ActorBean();
        // Stays null when no author matched; default Gson leaves null fields out of the JSON.
        actor.setUsername(commitAuthorUserName);
        eventPayload.setActor(actor);

        // Changesets are fetched only when commits were found; otherwise the changesets field
        // stays null and is absent from the JSON.
        if(commitIds.size() > 0){
            ChangesetsRequest.Builder changeSetsRequestBuilder = new ChangesetsRequest.Builder(context.getRepository());
            changeSetsRequestBuilder.commitIds(commitIds);
            Page<Changeset> changeSetPage = commitService.getChangesets(changeSetsRequestBuilder.build(), pageRequest);
            for(Changeset changeSet: changeSetPage.getValues()){
                ChangeSetBean changeSetBean = new ChangeSetBean();
                changeSetBean.setFromCommit(changeSet.getFromCommit());
                changeSetBean.setToCommit(changeSet.getToCommit());
                changeSetList.add(changeSetBean);
            }

            eventPayload.setChangesets(changeSetList);
        }

        Gson gson = new Gson();
        String eventPayloadJson = gson.toJson(eventPayload);

        // The body is the Gson output encoded as UTF-8 bytes.
        StringEntity stringEntity = new StringEntity(eventPayloadJson, "UTF-8");

        request.setEntity(stringEntity);

        return request;
    }

}
