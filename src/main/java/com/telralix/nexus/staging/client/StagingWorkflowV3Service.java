package com.telralix.nexus.staging.client;

import com.telralix.nexus.staging.api.dto.StagingActionDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileRepositoryDTO;

/**
 * The V2 workflow whose bulk actions return only once the repositories have finished their transition.
 */
public interface StagingWorkflowV3Service
    extends StagingWorkflowV2Service
{

  /**
   * The repository, or null when the server does not hold it.
   */
  StagingProfileRepositoryDTO findRepository(String repositoryId);

  void releaseStagingRepositories(StagingActionDTO action);

  void setProgressMonitor(ProgressMonitor progressMonitor);

  void resetProgressMonitor();

  void setProgressTimeoutMinutes(int minutes);

  void setProgressPauseDurationSeconds(int seconds);

  /**
   * Told how waiting for a transition goes.
   */
  interface ProgressMonitor
  {
    void start();

    void tick();

    void info(String message);

    void error(String message);

    void pause();

    void stop();

    void timeout();

    void interrupted();
  }

}
