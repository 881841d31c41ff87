/*
 * Envelope holding one rule set in its data field, as returned by a save.
 */
package com.telralix.nexus.staging.api.dto;

public class StagingRuleSetResponseDTO
{

  private StagingRuleSetDTO data;

  public StagingRuleSetDTO getData() {
    return data;
  }

  public void setData(final StagingRuleSetDTO data) {
    this.data = data;
  }

}
