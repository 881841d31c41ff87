package com.telralix.nexus.staging.client;

/**
 * What a staging profile is matched against: the content class and the coordinates of what is deployed. The
 * version may be null.
 */
public class ProfileMatchingParameters
{

  private final String contentClass;

  private final String groupId;

  private final String artifactId;

  private final String version;

  public ProfileMatchingParameters(final String contentClass, final String groupId, final String artifactId,
                                   final String version)
  {
    this.contentClass = contentClass;
    this.groupId = groupId;
    this.artifactId = artifactId;
    this.version = version;
  }

  public String getContentClass() {
    return contentClass;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getArtifactId() {
    return artifactId;
  }

  public String getVersion() {
    return version;
  }

}
