package stashhost;

import com.atlassian.stash.commit.*;
import com.atlassian.stash.hook.repository.*;
import com.atlassian.stash.project.Project;
import com.atlassian.stash.repository.*;
import com.atlassian.stash.setting.*;
import com.atlassian.stash.user.*;
import com.atlassian.stash.util.*;

import java.lang.reflect.Constructor;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Stash host, not the real server: loads the plug-in from its atlassian-plugin.xml,
 * keeps hook settings, commits and users in memory, and runs the enabled hooks on a push.
 */
public class StashHost implements RepositoryHookService, RepositoryService, CommitService, UserService {
    private final Set<String> imports = new HashSet<>();
    private final Map<String, Object> components = new HashMap<>();
    private final Map<String, Object> hooks = new LinkedHashMap<>();
    private final Map<String, Settings> settings = new HashMap<>();
    private final Set<String> enabled = new HashSet<>();
    private final Map<String, Commit> commits = new HashMap<>();
    private final List<StashUser> users = new ArrayList<>();

    public StashHost() throws Exception {
        Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream("/atlassian-plugin.xml")).getDocumentElement();
        for (Element module : elements(plugin, "component-import")) {
            imports.add(module.getAttribute("interface"));
        }
        for (Element module : elements(plugin, "component")) {
            Object component = create(module.getAttribute("class"));
            if ("true".equals(module.getAttribute("public"))) {
                for (Element type : elements(module, "interface")) {
                    components.put(type.getTextContent().trim(), component);
                }
            }
        }
        for (Element module : elements(plugin, "repository-hook")) {
            hooks.put(plugin.getAttribute("key") + ":" + module.getAttribute("key"), create(module.getAttribute("class")));
        }
    }

    private static List<Element> elements(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        List<Element> found = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            found.add((Element) nodes.item(i));
        }
        return found;
    }

    /** Creates a module by its constructor, handing in the imported services by parameter type. */
    private Object create(String className) throws Exception {
        Constructor<?> constructor = Class.forName(className).getConstructors()[0];
        for (Class<?> type : constructor.getParameterTypes()) {
            if (!imports.contains(type.getName())) {
                throw new IllegalStateException(className + " needs " + type.getName() + ", which is not imported");
            }
        }
        Object[] services = new Object[constructor.getParameterCount()];
        Arrays.fill(services, this);
        return constructor.newInstance(services);
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type.getName()));
    }

    public Repository createRepository(String projectKey, String slug) {
        return new Repository(new Project(projectKey), slug);
    }

    public void addUser(String name, String emailAddress) {
        users.add(new StashUser(name, emailAddress));
    }

    public void addCommit(String id, String authorEmail, String... parentIds) {
        commits.put(id, new Commit(id, new Person(authorEmail), Arrays.asList(parentIds)));
    }

    /** Runs each hook enabled on the repository with its saved settings. */
    public void push(Repository repository, RefChange... refChanges) {
        hooks.forEach((hookKey, hook) -> {
            if (enabled.contains(key(repository, hookKey)) && hook instanceof AsyncPostReceiveRepositoryHook postReceiveHook) {
                RepositoryHookContext context = new RepositoryHookContext(repository, getSettings(repository, hookKey));
                postReceiveHook.postReceive(context, Arrays.asList(refChanges));
            }
        });
    }

    private static String key(Repository repository, String hookKey) {
        return repository.getProject().getKey() + "/" + repository.getSlug() + " " + hookKey;
    }

    @Override
    public SettingsBuilder createSettingsBuilder() {
        return new SettingsBuilder();
    }

    @Override
    public Settings getSettings(Repository repository, String hookKey) {
        return settings.get(key(repository, hookKey));
    }

    @Override
    public Settings setSettings(Repository repository, String hookKey, Settings value) {
        if (hooks.get(hookKey) instanceof RepositorySettingsValidator validator) {
            SettingsValidationErrors errors = new SettingsValidationErrors();
            validator.validate(value, errors, repository);
            if (!errors.getFieldErrors().isEmpty()) {
                throw new IllegalArgumentException("Settings refused: " + errors.getFieldErrors());
            }
        }
        settings.put(key(repository, hookKey), value);
        return value;
    }

    @Override
    public void enable(Repository repository, String hookKey) {
        enabled.add(key(repository, hookKey));
    }

    @Override
    public void disable(Repository repository, String hookKey) {
        enabled.remove(key(repository, hookKey));
    }

    @Override
    public Page<Commit> getCommitsBetween(CommitsBetweenRequest request, PageRequest pageRequest) {
        Set<String> ids = reachable(request.getInclude());
        ids.removeAll(reachable(request.getExclude()));
        return page(ids.stream().map(commits::get), pageRequest);
    }

    @Override
    public Page<Changeset> getChangesets(ChangesetsRequest request, PageRequest pageRequest) {
        return page(StreamSupport.stream(request.getCommitIds().spliterator(), false).map(commits::get).map(commit ->
                new Changeset(commit.getParents().isEmpty() ? null : new MinimalCommit(commit.getParents().get(0)), commit)),
                pageRequest);
    }

    private static <T> Page<T> page(Stream<T> values, PageRequest pageRequest) {
        return new Page<>(values.skip(pageRequest.getStart()).limit(pageRequest.getLimit()).collect(Collectors.toList()));
    }

    /** The commit and its ancestors, newest first; none for an unknown id such as the zero hash. */
    private Set<String> reachable(String id) {
        Set<String> found = new LinkedHashSet<>();
        Deque<String> queue = new ArrayDeque<>(List.of(id));
        while (!queue.isEmpty()) {
            String next = queue.poll();
            if (commits.containsKey(next) && found.add(next)) {
                queue.addAll(commits.get(next).getParents());
            }
        }
        return found;
    }

    @Override
    public StashUser findUserByNameOrEmail(String value) {
        return users.stream().filter(user -> value.equals(user.getName()) || value.equals(user.getEmailAddress()))
                .findFirst().orElse(null);
    }
}
