/*
 * Envelope that carries a single staging action in its data field.
 */
package com.telralix.nexus.staging.api.dto;

public class StagingActionRequestDTO
{

  private StagingActionDTO data;

  public StagingActionDTO getData() {
    return data;
  }

  public void setData(final StagingActionDTO data) {
    this.data = data;
  }

}
