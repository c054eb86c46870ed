/*
 * Top-level push payload that preparePostRequest fills and Gson turns into the request body, with
 * keys taken from the field names repository, refChanges, changesets and actor. Fields left unset
 * stay null and default Gson leaves them out, as with changesets when a push brings no commits.
 */
package com.brinorio.plugins.model;

import com.atlassian.stash.repository.Repository;

import java.util.Collection;
import java.util.List;

public class EventPayloadBean {
    private Repository repository;
    private Collection<RefChangeWrapperBean> refChanges;
    private List<ChangeSetBean> changesets;
    private ActorBean actor;

    public Repository getRepository() {
        return repository;
    }

    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public Collection<RefChangeWrapperBean> getRefChanges() {
        return refChanges;
    }

    public void setRefChanges(Collection<RefChangeWrapperBean> refChanges) {
        this.refChanges = refChanges;
    }

    public List<ChangeSetBean> getChangesets() {
        return changesets;
    }

    public void setChangesets(List<ChangeSetBean> changesets) {
        this.changesets = changesets;
    }

    public ActorBean getActor() {
        return actor;
    }

    public void setActor(ActorBean actor) {
        this.actor = actor;
    }
}
