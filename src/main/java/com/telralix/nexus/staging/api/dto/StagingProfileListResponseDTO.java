package com.telralix.nexus.staging.api.dto;

import java.util.ArrayList;
import java.util.List;

public class StagingProfileListResponseDTO
{

  private List<StagingProfileDTO> data;

  /**
   * Never null: created empty on first read, and filled through the returned list.
   */
  public List<StagingProfileDTO> getData() {
    if (data == null) {
      data = new ArrayList<StagingProfileDTO>();
    }
    return data;
  }

}
