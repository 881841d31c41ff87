/*
 * Value object for a staging repository as the server lists it: id, a state from a fixed enum,
 * dates, description, parent group, and the user, user agent and IP address behind it. Every field
 * is final and set once by the constructor, then only read through getters.
 */
package com.telralix.nexus.staging.client;

import java.util.Date;

/**
 * A staging repository as the server lists it.
 */
public class StagingRepository
{

  /**
   * Unlike the DTO's free-text type, state here is limited to these five values.
   */
  public enum State
  {
    OPEN, CLOSED, GROUPED, RELEASED, UNKNOWN
  }

  private final String id;

  private final State state;

  /**
   * The Date objects are kept and returned as passed in, so a caller changing one changes what
   * this object reports; the same holds for updated.
   */
  private final Date created;

  private final Date updated;

  private final String description;

  private final String parentGroupId;

  private final String userId;

  private final String userAgent;

  private final String ipAddress;

  /**
   * No argument is checked, so any field may be null.
   */
  public StagingRepository(final String id, final State state, final Date created, final Date updated,
                           final String description, final String parentGroupId, final String userId,
                           final String userAgent, final String ipAddress)
  {
    this.id = id;
    this.state = state;
    this.created = created;
    this.updated = updated;
    this.description = description;
    this.parentGroupId = parentGroupId;
    this.userId = userId;
    this.userAgent = userAgent;
    this.ipAddress = ipAddress;
  }

  public String getId() {
    return id;
  }

  public State getState() {
    return state;
  }

  public Date getCreated() {
    return created;
  }

  public Date getUpdated() {
    return updated;
  }

  public String getDescription() {
    return description;
  }

  public String getParentGroupId() {
    return parentGroupId;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public String getIpAddress() {
    return ipAddress;
  }

}
