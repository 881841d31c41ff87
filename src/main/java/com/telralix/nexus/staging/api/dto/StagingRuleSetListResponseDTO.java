package com.telralix.nexus.staging.api.dto;

import java.util.ArrayList;
import java.util.List;

public class StagingRuleSetListResponseDTO
{

  private List<StagingRuleSetDTO> data;

  /**
   * Never null: created empty on first read, and filled through the returned list.
   */
  public List<StagingRuleSetDTO> getData() {
    if (data == null) {
      data = new ArrayList<StagingRuleSetDTO>();
    }
    return data;
  }

}
