package com.telralix.nexus.staging.client;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The profile workflow, plus the staging repositories themselves, handled in bulk.
 */
public interface StagingWorkflowV2Service
    extends StagingWorkflowV1Service
{

  List<StagingRepository> listStagingRepositories();

  List<StagingRepository> listStagingRepositories(String profileId);

  void finishStagingRepositories(String message, String... stagingRepositoryIds);

  void dropStagingRepositories(String message, String... stagingRepositoryIds);

  void releaseStagingRepositories(String message, String... stagingRepositoryIds);

  /**
   * Promotes the repositories into a group of the build promotion profile, returning the group repository id
   * where it is known.
   */
  String promoteStagingRepositories(String message, String buildPromotionProfileId, String... stagingRepositoryIds);

  StagingWorkflowV2Service deployByRepository(String stagingRepositoryId, String path, File target)
      throws IOException;

}
