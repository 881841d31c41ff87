/*
 * Stand-in for the repository server's client library (not fetched): only what this project calls.
 */
package org.sonatype.nexus.client.core;

/**
 * What the host asks of a subsystem factory before it creates the subsystem.
 */
public interface Condition
{

  boolean isSatisfiedBy(NexusStatus status);

}
