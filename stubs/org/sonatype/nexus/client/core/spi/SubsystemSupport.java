/*
 * Stand-in for the repository server's client library (not fetched): only what this project calls.
 */
package org.sonatype.nexus.client.core.spi;

/**
 * Base of a subsystem: holds the client it talks through.
 */
public abstract class SubsystemSupport<C>
{

  private final C nexusClient;

  protected SubsystemSupport(final C nexusClient) {
    this.nexusClient = nexusClient;
  }

  public C getNexusClient() {
    return nexusClient;
  }

}
