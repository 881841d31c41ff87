/*
 * Bean for a bulk staging action: a description, the ids of the staging repositories it applies
 * to, and a staging profile group. The id list has no setter, so callers fill it in place through
 * its getter.
 */
package com.telralix.nexus.staging.api.dto;

import java.util.ArrayList;
import java.util.List;

public class StagingActionDTO
{

  private String description;

  private List<String> stagedRepositoryIds;

  private String stagingProfileGroup;

  public String getDescription() {
    return description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  /**
   * Never null: created empty on first read, and filled through the returned list.
   */
  public List<String> getStagedRepositoryIds() {
    if (stagedRepositoryIds == null) {
      stagedRepositoryIds = new ArrayList<String>();
    }
    return stagedRepositoryIds;
  }

  public String getStagingProfileGroup() {
    return stagingProfileGroup;
  }

  public void setStagingProfileGroup(final String stagingProfileGroup) {
    this.stagingProfileGroup = stagingProfileGroup;
  }

}
