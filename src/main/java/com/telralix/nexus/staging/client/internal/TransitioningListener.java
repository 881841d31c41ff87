package com.telralix.nexus.staging.client.internal;

import com.telralix.nexus.staging.api.dto.StagingProfileRepositoryDTO;
import com.telralix.nexus.staging.client.StagingRuleFailures;

/**
 * Told how each watched repository ended its transition; every method does nothing unless overridden.
 */
public abstract class TransitioningListener
{

  public void onRemoved(final String repositoryId) {
  }

  public void onTransitionedSuccessfully(final String repositoryId, final StagingProfileRepositoryDTO repository) {
  }

  public void onTransitionedUnsuccessfully(final String repositoryId, final StagingProfileRepositoryDTO repository,
                                           final StagingRuleFailures failures)
  {
  }

}
