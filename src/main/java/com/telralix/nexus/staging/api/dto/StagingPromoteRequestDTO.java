/*
 * Envelope that carries one promotion in its data field for a request.
 */
package com.telralix.nexus.staging.api.dto;

public class StagingPromoteRequestDTO
{

  private StagingPromoteDTO data;

  public StagingPromoteDTO getData() {
    return data;
  }

  public void setData(final StagingPromoteDTO data) {
    this.data = data;
  }

}
