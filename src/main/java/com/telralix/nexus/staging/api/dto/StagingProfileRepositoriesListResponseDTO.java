package com.telralix.nexus.staging.api.dto;

import java.util.ArrayList;
import java.util.List;

public class StagingProfileRepositoriesListResponseDTO
{

  private List<StagingProfileRepositoryDTO> data;

  /**
   * Never null: created empty on first read, and filled through the returned list.
   */
  public List<StagingProfileRepositoryDTO> getData() {
    if (data == null) {
      data = new ArrayList<StagingProfileRepositoryDTO>();
    }
    return data;
  }

}
