/*
 * Envelope holding one staging profile in its data field, as JerseyStagingProfiles.get(id) reads
 * it.
 */
package com.telralix.nexus.staging.api.dto;

public class StagingProfileResponseDTO
{

  private StagingProfileDTO data;

  public StagingProfileDTO getData() {
    return data;
  }

  public void setData(final StagingProfileDTO data) {
    this.data = data;
  }

}
