package com.telralix.nexus.staging.client;

import java.util.List;
import java.util.Map;

/**
 * The profile workflow: pick a staging profile, start a staging repository in it, and finish it.
 */
public interface StagingWorkflowV1Service
{

  List<Profile> listProfiles();

  Profile selectProfile(String profileId);

  /**
   * The first profile that matches, or null when none does.
   */
  Profile matchProfile(ProfileMatchingParameters params);

  /**
   * Starts a staging repository in the profile and returns its id; each non-blank tag is sent along.
   */
  String startStaging(Profile profile, String message, Map<String, String> tags);

  /**
   * The URL to deploy into the started repository.
   */
  String startedRepositoryBaseUrl(Profile profile, String repositoryId);

  void finishStaging(Profile profile, String repositoryId, String message);

}
