/*
 * Stand-in for the repository server, a host program that is not rebuilt here: an HTTP server on a free
 * loopback port, its state in memory, answering the staging requests of this client from what they send.
 */
package stubserver;

import com.telralix.nexus.staging.api.dto.StagingActionDTO;
import com.telralix.nexus.staging.api.dto.StagingActionRequestDTO;
import com.telralix.nexus.staging.api.dto.StagingActivityDTO;
import com.telralix.nexus.staging.api.dto.StagingActivityEventDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileListResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileRepositoriesListResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileRepositoryDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingPromoteDTO;
import com.telralix.nexus.staging.api.dto.StagingPromoteRequestDTO;
import com.telralix.nexus.staging.api.dto.StagingPromoteResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingPropertyDTO;
import com.telralix.nexus.staging.api.dto.StagingRuleSetDTO;
import com.telralix.nexus.staging.api.dto.StagingRuleSetListResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingRuleSetResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingXStreamConfigurator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.sonatype.nexus.client.core.NexusStatus;

public class RepositoryServerStub
{

  private static final String SERVICE_PATH = "/service/local/";

  private static final Object NO_CONTENT = new Object();

  private final XStream xstream = new XStream();

  private final NexusStatus status;

  private final HttpServer server;

  private final Map<String, StagingProfileDTO> profiles = new LinkedHashMap<String, StagingProfileDTO>();

  private final Map<String, String> groupIdPrefixes = new LinkedHashMap<String, String>();

  private final Map<String, Repository> repositories = new LinkedHashMap<String, Repository>();

  private final Map<String, StagingRuleSetDTO> ruleSets = new LinkedHashMap<String, StagingRuleSetDTO>();

  private Map<String, String> lastQuery = new LinkedHashMap<String, String>();

  private int lastId = 1000;

  /**
   * A Pro 2.4.0 server, new enough for every subsystem.
   */
  public RepositoryServerStub() throws IOException {
    this("2.4.0", "PRO");
  }

  public RepositoryServerStub(final String version, final String edition) throws IOException {
    this.status = new NexusStatus(version, edition);
    StagingXStreamConfigurator.configureXStream(xstream);
    xstream.alias("status", NexusStatus.class);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // Every request goes to this one handler and none is checked for credentials, whereas the real
    // server needs an authenticated user for its staging resources.
    server.createContext("/", this::handle);
    server.start();
  }

  public synchronized RepositoryServerStub withProfile(final String id, final String name, final String groupIdPrefix) {
    final StagingProfileDTO profile = new StagingProfileDTO();
    profile.setId(id);
    profile.setName(name);
    profiles.put(id, profile);
    groupIdPrefixes.put(id, groupIdPrefix);
    return this;
  }

  public String getBaseUrl() {
    return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  /**
   * The query parameters of the latest request.
   */
  public synchronized Map<String, String> lastQuery() {
    return lastQuery;
  }

  /**
   * The tags a staging repository was started with.
   */
  public synchronized Map<String, String> tags(final String repositoryId) {
    return repositories.get(repositoryId).tags;
  }

  /**
   * The bytes deployed into a staging repository under a path, or null.
   */
  public synchronized byte[] deployed(final String repositoryId, final String path) {
    return repositories.get(repositoryId).files.get(path);
  }

  private synchronized void handle(final HttpExchange exchange) throws IOException {
    try {
      lastQuery = query(exchange.getRequestURI().getRawQuery());
      final String path = exchange.getRequestURI().getPath();
      final Object answer = path.startsWith(SERVICE_PATH)
          ? answer(exchange, exchange.getRequestMethod(), path.substring(SERVICE_PATH.length()))
          : null;
      if (answer == null) {
        exchange.sendResponseHeaders(404, -1);
      }
      else if (answer == NO_CONTENT) {
        exchange.sendResponseHeaders(204, -1);
      }
      else {
        final String xml = answer instanceof String ? (String) answer : xstream.toXML(answer);
        final byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(body);
        }
      }
    }
    catch (RuntimeException e) {
      // A failure gives a bare 500 with no body, whereas the real server sends an error document
      // whose message the client could show.
      exchange.sendResponseHeaders(500, -1);
    }
    finally {
      exchange.close();
    }
  }

  private Object answer(final HttpExchange exchange, final String method, final String path) throws IOException {
    if ("status".equals(path)) {
      return status;
    }
    // staging/{resource}[/{id}[/{rest}]]
    final String[] parts = path.split("/", 4);
    if (parts.length < 2 || !"staging".equals(parts[0])) {
      return null;
    }
    final String id = parts.length > 2 ? parts[2] : null;
    final String rest = parts.length > 3 ? parts[3] : null;
    switch (method + " " + parts[1]) {
      case "GET profiles":
        return id == null ? profileList(profiles.keySet()) : profile(id);
      case "POST profiles": {
        final StagingPromoteDTO request = ((StagingPromoteRequestDTO) read(exchange)).getData();
        if ("start".equals(rest)) {
          return start(exchange, id, request);
        }
        final Repository finished = repositories.get(request.getStagedRepositoryId());
        return "finish".equals(rest) && finished != null ? close(finished) : null;
      }
      case "GET profile_evaluate":
        return evaluate(lastQuery.get("g"));
      case "GET profile_repositories":
        return repositoryList(id);
      case "PUT deployByRepositoryId":
        return deploy(id, rest, exchange.getRequestBody().readAllBytes());
      case "POST bulk":
        return bulk(id, ((StagingActionRequestDTO) read(exchange)).getData());
      case "GET repository":
        if (rest == null) {
          return repository(id);
        }
        return "activity".equals(rest) ? activity(id) : null;
      case "GET rule_sets":
        return id == null ? ruleSetList() : ruleSet(ruleSets.get(id));
      case "POST rule_sets":
        return createRuleSet((StagingRuleSetDTO) read(exchange));
      default:
        return null;
    }
  }

  private Object read(final HttpExchange exchange) {
    return xstream.fromXML(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
  }

  private static Map<String, String> query(final String rawQuery) {
    final Map<String, String> query = new LinkedHashMap<String, String>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        final String[] nameAndValue = pair.split("=", 2);
        query.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
            nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
      }
    }
    return query;
  }

  private String nextId(final String prefix) {
    return prefix + "-" + ++lastId;
  }

  private StagingProfileListResponseDTO profileList(final Iterable<String> ids) {
    final StagingProfileListResponseDTO response = new StagingProfileListResponseDTO();
    for (String id : ids) {
      response.getData().add(profiles.get(id));
    }
    return response;
  }

  private StagingProfileResponseDTO profile(final String id) {
    if (!profiles.containsKey(id)) {
      return null;
    }
    final StagingProfileResponseDTO response = new StagingProfileResponseDTO();
    response.setData(profiles.get(id));
    return response;
  }

  private StagingProfileListResponseDTO evaluate(final String groupId) {
    final List<String> matching = new ArrayList<String>();
    for (Map.Entry<String, String> prefix : groupIdPrefixes.entrySet()) {
      if (groupId != null && groupId.startsWith(prefix.getValue())) {
        matching.add(prefix.getKey());
      }
    }
    return profileList(matching);
  }

  private StagingPromoteResponseDTO start(final HttpExchange exchange, final String profileId,
                                          final StagingPromoteDTO request)
  {
    if (!profiles.containsKey(profileId)) {
      return null;
    }
    final Repository repository = new Repository(profileId);
    final StagingProfileRepositoryDTO dto = repository.dto;
    dto.setRepositoryId(nextId(profileId));
    dto.setType("open");
    dto.setCreated(new Date());
    dto.setUpdated(dto.getCreated());
    dto.setDescription(request.getDescription());
    dto.setUserAgent(exchange.getRequestHeaders().getFirst("User-Agent"));
    dto.setIpAddress(exchange.getRemoteAddress().getAddress().getHostAddress());
    for (Map.Entry<String, String> parameter : lastQuery.entrySet()) {
      if (parameter.getKey().startsWith("tag_")) {
        repository.tags.put(parameter.getKey().substring("tag_".length()), parameter.getValue());
      }
    }
    repositories.put(dto.getRepositoryId(), repository);

    final StagingPromoteResponseDTO response = new StagingPromoteResponseDTO();
    response.setData(new StagingPromoteDTO());
    response.getData().setStagedRepositoryId(dto.getRepositoryId());
    response.getData().setDescription(request.getDescription());
    return response;
  }

  private StagingProfileRepositoriesListResponseDTO repositoryList(final String profileId) {
    final StagingProfileRepositoriesListResponseDTO response = new StagingProfileRepositoriesListResponseDTO();
    for (Repository repository : repositories.values()) {
      if (profileId == null || profileId.equals(repository.profileId)) {
        response.getData().add(repository.dto);
      }
    }
    return response;
  }

  private Object deploy(final String repositoryId, final String path, final byte[] content) {
    final Repository repository = repositories.get(repositoryId);
    if (repository == null || path == null) {
      return null;
    }
    repository.files.put(path, content);
    return NO_CONTENT;
  }

  private Object bulk(final String action, final StagingActionDTO request) {
    final List<Repository> targets = new ArrayList<Repository>();
    for (String repositoryId : request.getStagedRepositoryIds()) {
      if (!repositories.containsKey(repositoryId)) {
        return null;
      }
      targets.add(repositories.get(repositoryId));
    }
    for (Repository repository : targets) {
      if ("close".equals(action)) {
        close(repository);
      }
      else if ("drop".equals(action)) {
        repositories.remove(repository.dto.getRepositoryId());
      }
      else if ("promote".equals(action) && request.getStagingProfileGroup() == null) {
        transition(repository, "released");
      }
      else if ("promote".equals(action)) {
        repository.dto.setParentGroupId(nextId(request.getStagingProfileGroup()));
        transition(repository, "promoted");
      }
      else {
        return null;
      }
    }
    return NO_CONTENT;
  }

  /**
   * A repository with no deployed file fails the content rule: it stays open, and the failure is counted and
   * told in its latest activity.
   */
  private Object close(final Repository repository) {
    final StagingActivityDTO activity = new StagingActivityDTO();
    final StagingActivityEventDTO event = new StagingActivityEventDTO();
    activity.getEvents().add(event);
    repository.activity.add(activity);
    // Closing here always checks this one fixed rule and never consults the rule sets stored
    // through createRuleSet, whereas the real server evaluates the rule sets attached to the
    // staging profile.
    if (repository.files.isEmpty()) {
      event.setName("ruleFailed");
      event.setSeverity(1);
      event.getProperties().add(property("typeId", "content-present"));
      event.getProperties().add(property("failureMessage",
          "Repository " + repository.dto.getRepositoryId() + " holds no deployed file"));
      repository.dto.setNotifications(repository.dto.getNotifications() + 1);
      transition(repository, "open");
    }
    else {
      event.setName("repositoryClosed");
      repository.dto.setNotifications(0);
      transition(repository, "closed");
    }
    return NO_CONTENT;
  }

  private static StagingPropertyDTO property(final String name, final String value) {
    final StagingPropertyDTO property = new StagingPropertyDTO();
    property.setName(name);
    property.setValue(value);
    return property;
  }

  private static void transition(final Repository repository, final String type) {
    repository.dto.setType(type);
    repository.dto.setUpdated(new Date());
    // Only a later read of the repository clears this flag here, whereas the real server keeps it
    // set until its background work on the repository finishes.
    repository.dto.setTransitioning(true);
  }

  /**
   * A transition reads as under way on the first read after it, and as done from the next one on.
   */
  private String repository(final String repositoryId) {
    final Repository repository = repositories.get(repositoryId);
    if (repository == null) {
      return null;
    }
    final String answer = xstream.toXML(repository.dto);
    repository.dto.setTransitioning(false);
    return answer;
  }

  private List<StagingActivityDTO> activity(final String repositoryId) {
    final Repository repository = repositories.get(repositoryId);
    return repository == null ? null : repository.activity;
  }

  private StagingRuleSetListResponseDTO ruleSetList() {
    final StagingRuleSetListResponseDTO response = new StagingRuleSetListResponseDTO();
    response.getData().addAll(ruleSets.values());
    return response;
  }

  private StagingRuleSetResponseDTO ruleSet(final StagingRuleSetDTO ruleSet) {
    if (ruleSet == null) {
      return null;
    }
    final StagingRuleSetResponseDTO response = new StagingRuleSetResponseDTO();
    response.setData(ruleSet);
    return response;
  }

  private StagingRuleSetResponseDTO createRuleSet(final StagingRuleSetDTO ruleSet) {
    if (ruleSet.getId() == null) {
      ruleSet.setId(nextId("ruleset"));
    }
    ruleSets.put(ruleSet.getId(), ruleSet);
    return ruleSet(ruleSet);
  }

  private static class Repository
  {

    private final String profileId;

    private final StagingProfileRepositoryDTO dto = new StagingProfileRepositoryDTO();

    private final Map<String, String> tags = new LinkedHashMap<String, String>();

    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    private final List<StagingActivityDTO> activity = new ArrayList<StagingActivityDTO>();

    private Repository(final String profileId) {
      this.profileId = profileId;
    }
  }

}
