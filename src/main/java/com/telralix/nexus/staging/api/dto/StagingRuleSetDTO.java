/*
 * Bean for a staging rule set: id, name and description. JerseyStagingRuleSet edits it in place,
 * then overwrites all three fields with the server's answer on save.
 */
package com.telralix.nexus.staging.api.dto;

public class StagingRuleSetDTO
{

  private String id;

  private String name;

  private String description;

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

}
