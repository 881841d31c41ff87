/*
 * Stand-in for the repository server's client library (not fetched): only what this project calls.
 */
package org.sonatype.nexus.client.core;

/**
 * The server's version and edition, as its {@code status} resource reports them.
 */
public class NexusStatus
{

  private String version;

  private String editionShort;

  public NexusStatus(final String version, final String editionShort) {
    this.version = version;
    this.editionShort = editionShort;
  }

  public String getVersion() {
    return version;
  }

  public String getEditionShort() {
    return editionShort;
  }

}
