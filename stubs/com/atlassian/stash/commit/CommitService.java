package com.atlassian.stash.commit;

import com.atlassian.stash.util.Page;
import com.atlassian.stash.util.PageRequest;

/** Stand-in for the Stash API. */
public interface CommitService {
    Page<Commit> getCommitsBetween(CommitsBetweenRequest request, PageRequest pageRequest);

    Page<Changeset> getChangesets(ChangesetsRequest request, PageRequest pageRequest);
}
