/*
 * Bean for one event of a staging activity: a name, an integer severity and a list of name/value
 * properties. The list is created on first read and filled in place.
 */
package com.telralix.nexus.staging.api.dto;

import java.util.ArrayList;
import java.util.List;

public class StagingActivityEventDTO
{

  private String name;

  /**
   * Stays 0 when never set.
   */
  private int severity;

  private List<StagingPropertyDTO> properties;

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public int getSeverity() {
    return severity;
  }

  public void setSeverity(final int severity) {
    this.severity = severity;
  }

  /**
   * Never null: created empty on first read, and filled through the returned list.
   */
  public List<StagingPropertyDTO> getProperties() {
    if (properties == null) {
      properties = new ArrayList<StagingPropertyDTO>();
    }
    return properties;
  }

}
