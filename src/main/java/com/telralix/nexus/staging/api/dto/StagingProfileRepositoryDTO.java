/*
 * Mutable bean for one staging repository: its id, a type string, creation and update dates,
 * description, parent group, and the user, user agent and IP address that created it. It also
 * holds a transitioning flag and a notification count. Each field has a plain getter and setter,
 * and nothing is checked or copied.
 */
package com.telralix.nexus.staging.api.dto;

import java.util.Date;

public class StagingProfileRepositoryDTO
{

  private String repositoryId;

  /**
   * Plain text, not StagingRepository.State, so any value the server sends is kept as it is; the
   * example prints it after close and after release.
   */
  private String type;

  /**
   * The getter hands out the held Date itself, so changing it changes this bean; the same holds
   * for updated.
   */
  private Date created;

  private Date updated;

  private String description;

  private String parentGroupId;

  private String userId;

  /**
   * The example prints this next to each repository's id, state and description.
   */
  private String userAgent;

  private String ipAddress;

  /**
   * A boolean, so it reads false when never set.
   */
  private boolean transitioning;

  /**
   * Reads 0 when never set.
   */
  private int notifications;

  public String getRepositoryId() {
    return repositoryId;
  }

  public void setRepositoryId(final String repositoryId) {
    this.repositoryId = repositoryId;
  }

  public String getType() {
    return type;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public Date getCreated() {
    return created;
  }

  public void setCreated(final Date created) {
    this.created = created;
  }

  public Date getUpdated() {
    return updated;
  }

  public void setUpdated(final Date updated) {
    this.updated = updated;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getParentGroupId() {
    return parentGroupId;
  }

  public void setParentGroupId(final String parentGroupId) {
    this.parentGroupId = parentGroupId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(final String userId) {
    this.userId = userId;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public void setUserAgent(final String userAgent) {
    this.userAgent = userAgent;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(final String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public boolean isTransitioning() {
    return transitioning;
  }

  public void setTransitioning(final boolean transitioning) {
    this.transitioning = transitioning;
  }

  public int getNotifications() {
    return notifications;
  }

  public void setNotifications(final int notifications) {
    this.notifications = notifications;
  }

}
