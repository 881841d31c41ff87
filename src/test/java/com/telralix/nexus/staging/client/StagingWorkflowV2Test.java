/*
 * Runs the V1 and V2 staging workflow services against RepositoryServerStub: profile listing,
 * selecting and matching, starting with tags, deploying, listing, closing, dropping, releasing and
 * promoting. Repository states are compared as "id:STATE" strings in listing order. Some tests
 * check the result through a V3 service, because V2 returns without waiting for a transition and
 * reports some states differently.
 */
package com.telralix.nexus.staging.client;

import com.telralix.nexus.staging.client.StagingRepository.State;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV1SubsystemFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StagingWorkflowV2Test
    extends StagingTestSupport
{

  /**
   * Flattens each repository to "id:STATE" and keeps the list order, so a single assertEquals
   * covers ids, order and states together.
   */
  private static List<String> states(final List<StagingRepository> repositories) {
    final List<String> states = new ArrayList<String>();
    for (StagingRepository repository : repositories) {
      states.add(repository.getId() + ":" + repository.getState());
    }
    return states;
  }

  @Test
  public void listsSelectsAndMatchesProfiles() {
    final StagingWorkflowV1Service service = new JerseyStagingWorkflowV1SubsystemFactory().create(client);
    final List<String> ids = new ArrayList<String>();
    for (Profile profile : service.listProfiles()) {
      ids.add(profile.id());
    }
    assertEquals(Arrays.asList("acme", "tools"), ids);
    assertEquals("Acme tools", service.selectProfile("tools").name());

    // With a null version the match still succeeds, and the test expects acme for group
    // org.acme.tools.
    assertEquals("acme", service.matchProfile(new ProfileMatchingParameters("maven2", "org.acme.tools", "a", null))
        .id());
    // lastQuery() holds the query parameters of the latest request: a null version leaves v out
    // entirely, while "1.0" is sent as v.
    assertFalse(server.lastQuery().containsKey("v"));
    assertEquals("acme", service.matchProfile(new ProfileMatchingParameters("maven2", "org.acme", "a", "1.0")).id());
    assertEquals("1.0", server.lastQuery().get("v"));
    // When no profile matches, the result is null rather than an exception.
    assertNull(service.matchProfile(new ProfileMatchingParameters("maven2", "com.other", "a", "1.0")));
  }

  @Test
  public void startsStagingWithNonBlankTags() {
    final StagingWorkflowV1Service service = new JerseyStagingWorkflowV1SubsystemFactory().create(client);
    final Profile profile = service.selectProfile("acme");
    final Map<String, String> tags = new LinkedHashMap<String, String>();
    tags.put("build", "42");
    // A tag whose value is blank is dropped before it reaches the server, so only build=42 is
    // recorded.
    tags.put("branch", " ");
    final String repositoryId = service.startStaging(profile, "first", tags);

    assertNotNull(repositoryId);
    assertEquals(Collections.singletonMap("build", "42"), server.tags(repositoryId));
    // The expected URL is the server base URL plus service/local/staging/deployByRepositoryId/
    // plus the new id.
    assertEquals(server.getBaseUrl() + "service/local/staging/deployByRepositoryId/" + repositoryId,
        service.startedRepositoryBaseUrl(profile, repositoryId));
    // A null tag map is accepted, and each start produces a distinct repository id.
    assertNotEquals(repositoryId, service.startStaging(profile, "second", null));
  }

  @Test
  public void deploysIntoStagingRepository() throws Exception {
    final StagingWorkflowV2Service service = v2();
    final String repositoryId = started(service, "acme", false);
    service.deployByRepository(repositoryId, "org/acme/a/1.0/a-1.0.pom", fileWith("<project/>"));
    assertArrayEquals("<project/>".getBytes(StandardCharsets.UTF_8),
        server.deployed(repositoryId, "org/acme/a/1.0/a-1.0.pom"));
    try {
      // A null path is rejected with NullPointerException.
      service.deployByRepository(repositoryId, null, fileWith("x"));
      fail("deployed without a path");
    }
    catch (NullPointerException expected) {
    }
  }

  @Test
  public void listsStagingRepositoriesWithTheirDetails() throws Exception {
    final StagingWorkflowV2Service service = v2();
    final String open = started(service, "acme", false);
    final String closed = started(service, "acme", true);
    final String tools = started(service, "tools", true);
    // Only the second repository is closed, so the listing can show one CLOSED repository between
    // two OPEN ones.
    service.finishStagingRepositories("close", closed);

    // The listing covers every profile in creation order; with a profile id it is filtered to that
    // profile.
    assertEquals(Arrays.asList(open + ":OPEN", closed + ":CLOSED", tools + ":OPEN"),
        states(service.listStagingRepositories()));
    assertEquals(Arrays.asList(tools + ":OPEN"), states(service.listStagingRepositories("tools")));
    final StagingRepository repository = service.listStagingRepositories("tools").get(0);
    assertEquals("staged tools", repository.getDescription());
    // The test expects the recorded user agent to begin with "Java/".
    assertTrue(repository.getUserAgent().startsWith("Java/"));
    assertNotNull(repository.getCreated());
  }

  @Test
  public void closesOneThroughItsProfileAndManyInBulk() throws Exception {
    final StagingWorkflowV2Service service = v2();
    final String one = started(service, "acme", true);
    final String two = started(service, "acme", true);
    final String three = started(service, "tools", true);
    // One repository is closed through its profile and two in bulk; the bulk call takes ids from
    // different profiles.
    service.finishStaging(service.selectProfile("acme"), one, "close one");
    service.finishStagingRepositories("close two", two, three);

    assertEquals(Arrays.asList(one + ":CLOSED", two + ":CLOSED", three + ":CLOSED"),
        states(service.listStagingRepositories()));
    // A V3 lookup right after the V2 call still sees the repository as transitioning.
    assertTrue("V2 returns without waiting for the transition", v3().findRepository(one).isTransitioning());
  }

  @Test
  public void dropsStagingRepositories() throws Exception {
    final StagingWorkflowV2Service service = v2();
    final String dropped = started(service, "acme", false);
    final String kept = started(service, "acme", false);
    service.dropStagingRepositories("drop", dropped);
    assertEquals(Arrays.asList(kept + ":OPEN"), states(service.listStagingRepositories()));
  }

  @Test
  public void releasesStagingRepositories() throws Exception {
    final StagingWorkflowV2Service service = v2();
    final String repositoryId = started(service, "acme", true);
    service.releaseStagingRepositories("release", repositoryId);

    // After a release the V2 listing reports State.UNKNOWN, while V3 reports RELEASED for the same
    // repository.
    assertEquals(State.UNKNOWN, service.listStagingRepositories().get(0).getState());
    assertEquals(State.RELEASED, v3().listStagingRepositories().get(0).getState());
  }

  @Test
  public void promotesIntoGroupWithoutKnowingItsId() throws Exception {
    final StagingWorkflowV2Service service = v2();
    final String repositoryId = started(service, "acme", true);
    // The V2 promote returns null, so the group id is read afterwards from the repository's
    // parentGroupId.
    assertNull(service.promoteStagingRepositories("promote", "releases", repositoryId));

    final StagingRepository promoted = service.listStagingRepositories().get(0);
    assertEquals(State.GROUPED, promoted.getState());
    assertTrue(promoted.getParentGroupId().startsWith("releases"));
  }

}
