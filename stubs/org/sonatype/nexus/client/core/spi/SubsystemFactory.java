/*
 * Stand-in for the repository server's client library (not fetched): only what this project calls.
 */
package org.sonatype.nexus.client.core.spi;

import org.sonatype.nexus.client.core.Condition;

/**
 * Found and called by the host: tells when its subsystem is available, its type, and creates it.
 */
public interface SubsystemFactory<S, C>
{

  Condition availableWhen();

  Class<S> getType();

  S create(C nexusClient);

}
