package com.telralix.nexus.staging.api.dto;

import java.util.ArrayList;
import java.util.List;

public class StagingActivityDTO
{

  private List<StagingActivityEventDTO> events;

  /**
   * Never null: created empty on first read, and filled through the returned list.
   */
  public List<StagingActivityEventDTO> getEvents() {
    if (events == null) {
      events = new ArrayList<StagingActivityEventDTO>();
    }
    return events;
  }

}
