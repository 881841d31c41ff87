/*
 * Tests the V3 workflow service. Unlike V2, its actions wait until the repositories stop
 * transitioning, report rule failures for each repository through StagingRuleFailuresException and
 * send progress events to a ProgressMonitor. RecordingMonitor turns each callback into a string so
 * the exact order of events can be asserted. The one-second pause set in StagingTestSupport keeps
 * the waits short.
 */
package com.telralix.nexus.staging.client;

import com.telralix.nexus.staging.api.dto.StagingActionDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileRepositoryDTO;
import com.telralix.nexus.staging.client.StagingWorkflowV3Service.ProgressMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StagingWorkflowV3Test
    extends StagingTestSupport
{

  /**
   * Records callbacks in call order; info and error also keep their message.
   */
  private static class RecordingMonitor
      implements ProgressMonitor
  {
    private final List<String> events = new ArrayList<String>();

    @Override
    public void start() {
      events.add("start");
    }

    @Override
    public void tick() {
      events.add("tick");
    }

    @Override
    public void info(final String message) {
      events.add("info " + message);
    }

    @Override
    public void error(final String message) {
      events.add("error " + message);
    }

    @Override
    public void pause() {
      events.add("pause");
    }

    @Override
    public void stop() {
      events.add("stop");
    }

    @Override
    public void timeout() {
      events.add("timeout");
    }

    @Override
    public void interrupted() {
      events.add("interrupted");
    }
  }

  @Test
  public void closeReturnsOnceClosed() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final String one = started(service, "acme", true);
    final String two = started(service, "acme", true);
    // Both the bulk call and the call through the profile must return only after the close has
    // finished.
    service.finishStagingRepositories("close", one);
    service.finishStaging(service.selectProfile("acme"), two, "close");

    for (String repositoryId : Arrays.asList(one, two)) {
      final StagingProfileRepositoryDTO repository = service.findRepository(repositoryId);
      assertEquals("closed", repository.getType());
      // Not transitioning any more, unlike the same check right after a V2 call in
      // StagingWorkflowV2Test.
      assertFalse(repository.isTransitioning());
    }
  }

  @Test
  public void closeFailingOnRuleReportsEachRepositorysFailures() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final String deployed = started(service, "acme", true);
    final String empty = started(service, "acme", false);
    try {
      // The empty repository is listed first; the exception holds failures only for it, and the
      // deployed one still closes (checked after the catch).
      service.finishStagingRepositories("close", empty, deployed);
      fail("closed a repository with nothing deployed");
    }
    catch (StagingRuleFailuresException e) {
      assertEquals(1, e.getFailures().size());
      final StagingRuleFailures failures = e.getFailures().get(0);
      assertEquals(empty, failures.getRepositoryId());
      assertEquals("content-present", failures.getFailures().get(0).getRuleTypeId());
      // The message names the failing repository's id.
      assertEquals(Arrays.asList("Repository " + empty + " holds no deployed file"),
          failures.getFailures().get(0).getMessages());
    }
    assertEquals("closed", service.findRepository(deployed).getType());
    assertEquals("open", service.findRepository(empty).getType());
  }

  @Test
  public void dropReturnsOnceRemoved() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final RecordingMonitor monitor = new RecordingMonitor();
    service.setProgressMonitor(monitor);
    final String repositoryId = started(service, "acme", false);
    service.dropStagingRepositories("drop", repositoryId);

    // Drop completion is reported to the monitor as an info event "<id> REMOVED".
    assertTrue(monitor.events.contains("info " + repositoryId + " REMOVED"));
    assertNull(service.findRepository(repositoryId));
  }

  @Test
  public void releasesByMessageOrActionButNotIntoGroup() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final String byMessage = started(service, "acme", true);
    final String byAction = started(service, "acme", true);
    service.releaseStagingRepositories("release", byMessage);
    // A release by action takes its repository ids from the DTO's stagedRepositoryIds list.
    final StagingActionDTO action = new StagingActionDTO();
    action.getStagedRepositoryIds().add(byAction);
    service.releaseStagingRepositories(action);
    assertEquals(Arrays.asList(StagingRepository.State.RELEASED, StagingRepository.State.RELEASED),
        Arrays.asList(service.listStagingRepositories().get(0).getState(),
            service.listStagingRepositories().get(1).getState()));

    // Setting a staging profile group on the same action makes the release fail with
    // IllegalArgumentException.
    action.setStagingProfileGroup("releases");
    try {
      service.releaseStagingRepositories(action);
      fail("released into a group");
    }
    catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void promoteGivesGroupRepositoryId() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final String repositoryId = started(service, "acme", true);
    // Unlike V2, the V3 promote returns the group repository id, which equals the promoted
    // repository's parentGroupId.
    final String groupId = service.promoteStagingRepositories("promote", "releases", repositoryId);

    assertTrue(groupId.startsWith("releases"));
    assertEquals(groupId, service.findRepository(repositoryId).getParentGroupId());
  }

  @Test
  public void findsRepository() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final String repositoryId = started(service, "tools", false);
    assertEquals("staged tools", service.findRepository(repositoryId).getDescription());
    // An unknown id gives null, not an exception.
    assertNull(service.findRepository("unknown"));
  }

  @Test
  public void progressMonitorSeesTheWait() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final RecordingMonitor monitor = new RecordingMonitor();
    service.setProgressMonitor(monitor);
    final String repositoryId = started(service, "acme", true);
    service.finishStagingRepositories("close", repositoryId);
    // The first tick is followed by a one-second pause and a second tick, after which the
    // repository is reported OK and the monitor is stopped.
    assertEquals(Arrays.asList("start", "tick", "pause", "tick", "info " + repositoryId + " OK", "stop"),
        monitor.events);

    // After the reset the recording monitor gets no more events, so its six entries stay unchanged
    // through the release.
    service.resetProgressMonitor();
    service.releaseStagingRepositories("release", repositoryId);
    assertEquals(6, monitor.events.size());
  }

  @Test
  public void progressTimesOutAndPausesAtLeastOneSecond() throws Exception {
    final StagingWorkflowV3Service service = v3();
    final RecordingMonitor monitor = new RecordingMonitor();
    service.setProgressMonitor(monitor);
    // With a zero-minute timeout the wait gives up after the first tick without pausing, and the
    // failure arrives as StagingRuleFailuresException with the message "Progress has timed-out".
    service.setProgressTimeoutMinutes(0);
    final String repositoryId = started(service, "acme", true);
    try {
      service.finishStagingRepositories("close", repositoryId);
      fail("waited past the timeout");
    }
    catch (StagingRuleFailuresException e) {
      assertEquals("Progress has timed-out", e.getMessage());
    }
    assertEquals(Arrays.asList("start", "tick", "timeout", "stop"), monitor.events);

    try {
      // A pause below one second is rejected with IllegalArgumentException.
      service.setProgressPauseDurationSeconds(0);
      fail("took a pause below one second");
    }
    catch (IllegalArgumentException expected) {
    }
  }

}
