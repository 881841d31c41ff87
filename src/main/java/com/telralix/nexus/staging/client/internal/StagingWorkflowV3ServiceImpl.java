/*
 * Talks to a Nexus server's staging REST endpoints through the Jersey client inherited from the v2
 * implementation. It adds three things: the "released" repository state, a lookup of one
 * repository that turns HTTP 404 into null, and a polling loop that waits for repositories to
 * finish transitioning. The loop fetches each watched repository again on every pass and drops it
 * once it disappears or stops transitioning. It notifies an optional listener and the progress
 * monitor, and sleeps between passes. Failures come from each repository's latest activity events
 * and are thrown together, or partially on timeout or interrupt; the monitor, timeout and pause
 * settings are instance fields shared by every run.
 */
package com.telralix.nexus.staging.client.internal;

import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.telralix.nexus.staging.api.dto.StagingActionDTO;
import com.telralix.nexus.staging.api.dto.StagingActivityDTO;
import com.telralix.nexus.staging.api.dto.StagingActivityEventDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileRepositoryDTO;
import com.telralix.nexus.staging.api.dto.StagingPropertyDTO;
import com.telralix.nexus.staging.client.StagingRepository;
import com.telralix.nexus.staging.client.StagingRuleFailures;
import com.telralix.nexus.staging.client.StagingRuleFailuresException;
import com.telralix.nexus.staging.client.StagingWorkflowV3Service;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.GenericType;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

/**
 * {@link StagingWorkflowV3Service} implementation.
 */
public class StagingWorkflowV3ServiceImpl
    extends StagingWorkflowV2ServiceImpl
    implements StagingWorkflowV3Service
{
  /**
   * Passes the client to the v2 base class; every request below reaches the server through
   * getNexusClient().
   */
  public StagingWorkflowV3ServiceImpl(final JerseyNexusClient nexusClient) {
    super(nexusClient);
  }

  @Override
  protected StagingRepository.State stateOf(final StagingProfileRepositoryDTO repository) {
    // Only the "released" type is mapped here; any other type, including null, falls through to
    // the v2 mapping.
    final String type = repository.getType();
    // new in v3
    if ("released".equals(type)) {
      return StagingRepository.State.RELEASED;
    }
    return super.stateOf(repository);
  }

  // ==

  @Nullable
  @Override
  public StagingProfileRepositoryDTO findRepository(final String repositoryId) {
    // The request runs in perform, which runAndReturn of the ExceptionConverter invokes.
    return new ExceptionConverter<StagingProfileRepositoryDTO>(this)
    {
      @Override
      public StagingProfileRepositoryDTO perform() {
        final ClientResponse response = getNexusClient()
            .serviceResource("staging/repository/" + repositoryId)
            .get(ClientResponse.class);
        try {
          // A 404 means the repository no longer exists; the polling loop relies on this null to
          // stop watching it and report it as removed.
          if (response.getClientResponseStatus() == ClientResponse.Status.NOT_FOUND) {
            return null;
          }
          return response.getEntity(StagingProfileRepositoryDTO.class);
        }
        finally {
          // Closing in finally releases the response whether the entity was read, null was
          // returned or reading threw.
          response.close();
        }
      }
    }.runAndReturn();
  }

  @Override
  public void releaseStagingRepositories(final StagingActionDTO action) {
    // Delegates unchanged to the v2 implementation.
    super.releaseStagingRepositories(action);
  }

  // ==

  private final ProgressMonitor defaultProgressMonitor = new ProgressMonitor()
  {
    // Every callback of the default monitor only writes a fixed tag, plus the message where one is
    // given, at trace level, so without a custom monitor progress shows up only in trace logs.
    private void println(final String message) {
      log.trace(message);
    }

    @Override
    public void start() {
      println("START");
    }

    @Override
    public void tick() {
      println("TICK");
    }

    @Override
    public void info(final String message) {
      println("INFO: " + message);
    }

    @Override
    public void error(final String message) {
      println("ERROR: " + message);
    }

    @Override
    public void pause() {
      println("PAUSE");
    }

    @Override
    public void stop() {
      println("STOP");
    }

    @Override
    public void timeout() {
      println("TIMEOUT");
    }

    @Override
    public void interrupted() {
      println("INTERRUPTED");
    }
  };

  // ==

  private ProgressMonitor progressMonitor = defaultProgressMonitor;

  @Override
  public void setProgressMonitor(final ProgressMonitor progressMonitor) {
    // Null is rejected so the polling loop can call the monitor without checks; the monitor stays
    // in effect for later runs until it is replaced or reset.
    Preconditions.checkNotNull(progressMonitor);
    this.progressMonitor = progressMonitor;
  }

  @Override
  public void resetProgressMonitor() {
    // Restores the trace-logging monitor created with this instance.
    setProgressMonitor(defaultProgressMonitor);
  }

  // ==

  private int progressTimeoutMinutes = 5; // default

  @Override
  public void setProgressTimeoutMinutes(final int minutes) {
    // Not validated: zero or a negative value makes the first timeout check true, so monitoring
    // throws after the first tick, before any repository is fetched.
    this.progressTimeoutMinutes = minutes;
  }

  // ==

  private int progressPauseDurationSeconds = 3; // default

  @Override
  public void setProgressPauseDurationSeconds(final int seconds) {
    // At least one second is enforced; the value is multiplied by 1000 for Thread.sleep, so the
    // default 3 gives 3000 ms between passes.
    Preconditions.checkArgument(seconds >= 1);
    this.progressPauseDurationSeconds = seconds;
  }

  // ==

  private static final String RULE_FAILED_EVENT_NAME = "ruleFailed";

  /**
   * Polls until the watched list is empty, checking the timeout before each repository and
   * sleeping between passes while any remain. It throws StagingRuleFailuresException on timeout,
   * on interrupt, or when any repository ended with notifications; the collector may be null.
   */
  @Override
  protected void monitorRepositoryTransition(final TransitioningListener collector, final String... repositoryIds) {
    // copy
    final List<String> watching = Lists.newArrayList(repositoryIds);

    log.debug("Monitoring transition of repositories: {}", repositoryIds);
    // Elapsed time runs from here across all passes and sleeps, so the timeout limits the whole
    // wait, not a single repository.
    final Stopwatch watch = new Stopwatch();
    watch.start();

    // Paired with stop in the finally block, so stop runs on every exit, including thrown
    // exceptions.
    progressMonitor.start();
    try {

      // Accumulates across passes and is attached to every exception thrown below.
      final List<StagingRuleFailures> failures = Lists.newArrayList();

      // just keep burning thru them
      while (!watching.isEmpty()) {

        // An explicit iterator lets finished repositories be removed mid-pass through iter.remove.
        final Iterator<String> iter = watching.iterator();
        while (iter.hasNext()) {
          progressMonitor.tick();

          // check for timeout
          if (watch.elapsed(TimeUnit.MINUTES) >= progressTimeoutMinutes) {
            // elapsed in MINUTES truncates, so with the default of 5 the limit is hit only once
            // five whole minutes have passed; 4 minutes 59 seconds still reads 4.
            log.debug("Progress has timed out after: {}", watch);
            progressMonitor.timeout();
            // we timed out; report the failures collected so far
            throw new StagingRuleFailuresException(500,
                "Progress has timed-out", failures, "");
          }

          // fetch the repository and examine it
          final String repositoryId = iter.next();

          log.debug("Checking repository: {}", repositoryId);
          // Each check is a fresh GET; null means the server answered 404.
          final StagingProfileRepositoryDTO repository = findRepository(repositoryId);
          log.trace("Repository: {}", repository);

          // 1st: check for removal
          if (repository == null) {
            // remove from further actions
            log.debug("Repository was removed; stop watching it");
            iter.remove();
            // notify and loop next
            if (collector != null) {
              // A removed repository counts neither as success nor failure and adds nothing to the
              // failures list.
              collector.onRemoved(repositoryId);
            }
            progressMonitor.info(repositoryId + " REMOVED");
            continue;
          }

          // 2nd: check for transition
          if (!repository.isTransitioning()) {
            // remove from further actions
            iter.remove();

            // we have some notifications, check what it is?
            final int notificationCount = repository.getNotifications();
            log.debug("Repository is no longer in transition; notifications: {}", notificationCount);

            // Any nonzero count is treated as a failed transition; for example, 2 notifications
            // lead to an activity fetch and a recorded failure, while 0 means success.
            if (notificationCount != 0) {
              // fetch the latest activity, we will extract the error details
              progressMonitor.error(repositoryId + " FAILED");
              // An extra request to the activity endpoint; an exception from it leaves the loop
              // before the collector is told and before the remaining repositories are checked.
              final StagingRuleFailures stagingRuleFailures = collectRepositoryTransitionFailures(repository);

              // notify and loop next
              if (collector != null) {
                collector.onTransitionedUnsuccessfully(repositoryId, repository, stagingRuleFailures);
              }

              // collect the failure to the group of repos results
              failures.add(stagingRuleFailures);
              // loop next
              continue;
            }
            else {
              // we have no notifications, it all went fine
              progressMonitor.info(repositoryId + " OK");
              // notify and loop next
              if (collector != null) {
                collector.onTransitionedSuccessfully(repositoryId, repository);
              }
            }
          }
        }
        // check if we have some to still monitor, but we are not allowed to spin tight, wait a bit
        if (!watching.isEmpty()) {
          // Repositories still transitioning were left in the list and are fetched again after the
          // pause.
          progressMonitor.pause();
          try {
            // The timeout is only checked per repository, so the total wait can exceed the limit
            // by a pause plus request time.
            Thread.sleep(progressPauseDurationSeconds * 1000);
          }
          catch (InterruptedException e) {
            // break out
            log.debug("Progress interrupted");
            // An interrupt ends monitoring with the failures collected so far, as the timeout
            // does.
            progressMonitor.interrupted();
            throw new StagingRuleFailuresException(500,
                "Progress interrupted", failures, "");
          }
        }
      }

      // do we have failures?
      if (!failures.isEmpty()) {
        // we have one or more repo failures
        throw new StagingRuleFailuresException(500,
            "Progress has failed with one or more errors", failures, "");
      }
    }
    finally {
      // Runs on every exit, after success or any exception.
      progressMonitor.stop();
      watch.stop();
    }
  }

  /**
   * Get the activities for the given repository and collect the staging rule failures.
   */
  private StagingRuleFailures collectRepositoryTransitionFailures(final StagingProfileRepositoryDTO repository) {
    final List<StagingRuleFailures.RuleFailure> failures = Lists.newArrayList();

    log.debug("Fetching activity for repository: {}", repository.getRepositoryId());

    // Fetches the repository's activity list; a 404 fails checkState, and a null or empty list
    // fails the checks after the response is closed.
    final ClientResponse response = getNexusClient()
        .serviceResource(String.format("staging/repository/%s/activity", repository.getRepositoryId()))
        .get(ClientResponse.class);

    final List<StagingActivityDTO> activity;
    try {
      Preconditions.checkState(response.getClientResponseStatus() != ClientResponse.Status.NOT_FOUND);

      activity = response.getEntity(new GenericType<List<StagingActivityDTO>>()
      {
      });
    }
    finally {
      response.close();
    }
    Preconditions.checkNotNull(activity);
    // The last element is taken as the newest transition attempt, so an empty list cannot be
    // accepted.
    Preconditions.checkState(!activity.isEmpty());

    // find the latest transition attempt
    final StagingActivityDTO latest = activity.get(activity.size() - 1);

    // scan for events
    int notificationCount = 0;
    // Counts every event with nonzero severity; each event named ruleFailed adds a RuleFailure
    // with the first typeId value and all failureMessage values.
    for (StagingActivityEventDTO event : latest.getEvents()) {
      if (event.getSeverity() != 0) {
        notificationCount++;
      }
      // we got some details
      if (RULE_FAILED_EVENT_NAME.equals(event.getName())) {
        failures.add(new StagingRuleFailures.RuleFailure(
            getActivityEventValue(event, "typeId"),
            getActivityEventValues(event, "failureMessage")));
      }
    }

    // in case we have no rule failure events but notifications
    if (failures.isEmpty() && notificationCount > 0) {
      // For example, three nonzero-severity events and no ruleFailed events give one
      // operation-failed entry reading "repository has 3 activity notifications".
      failures.add(new StagingRuleFailures.RuleFailure(
          "operation-failed",
          Lists.<String>newArrayList(String.format("Operation has failed; repository has %d activity notifications",
              notificationCount))));
    }

    // The list can be empty when the latest activity has neither ruleFailed events nor
    // nonzero-severity events.
    return new StagingRuleFailures(repository.getRepositoryId(), failures);
  }

  /**
   * Returns the first matching property's value, or null when none matches, so a RuleFailure's
   * typeId may be null.
   */
  private String getActivityEventValue(final StagingActivityEventDTO event, final String name) {
    for (StagingPropertyDTO property : event.getProperties()) {
      if (name.equals(property.getName())) {
        return property.getValue();
      }
    }
    return null;
  }

  /**
   * Collects every matching value in property order; the list is empty when none match, never
   * null.
   */
  private List<String> getActivityEventValues(final StagingActivityEventDTO event, final String name) {
    List<String> values = Lists.newArrayList();
    for (StagingPropertyDTO property : event.getProperties()) {
      if (name.equals(property.getName())) {
        values.add(property.getValue());
      }
    }
    return values;
  }

}
