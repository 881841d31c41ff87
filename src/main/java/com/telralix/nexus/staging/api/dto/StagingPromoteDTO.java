/*
 * Bean for a promotion: a description and the id of a single staged repository. It is carried both
 * by the promote request and by the promote response envelope.
 */
package com.telralix.nexus.staging.api.dto;

public class StagingPromoteDTO
{

  private String description;

  private String stagedRepositoryId;

  public String getDescription() {
    return description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getStagedRepositoryId() {
    return stagedRepositoryId;
  }

  public void setStagedRepositoryId(final String stagedRepositoryId) {
    this.stagedRepositoryId = stagedRepositoryId;
  }

}
