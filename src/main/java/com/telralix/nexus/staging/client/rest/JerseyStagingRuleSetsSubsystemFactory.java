/*
 * Offers the staging rule sets subsystem to the Nexus client as a named singleton factory. The
 * factory is gated on a server-status condition and builds JerseyStagingRuleSets over the client's
 * Jersey connection.
 */
package com.telralix.nexus.staging.client.rest;

import com.telralix.nexus.staging.client.StagingRuleSets;
import com.telralix.nexus.staging.client.internal.JerseyStagingRuleSets;

import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.nexus.client.core.Condition;
import org.sonatype.nexus.client.core.condition.NexusStatusConditions;
import org.sonatype.nexus.client.core.spi.SubsystemFactory;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

/**
 * {@link com.telralix.nexus.staging.client.StagingRuleSets} subsystem factory.
 * <p/>
 * Compatibility: Nexus Professional 2.4.0 and later.
 */
@Named
@Singleton
public class JerseyStagingRuleSetsSubsystemFactory
    implements SubsystemFactory<StagingRuleSets, JerseyNexusClient>
{

  @Override
  public Condition availableWhen() {
    // Uses the same any24AndLaterPro condition as the profiles and v3 workflow factories.
    return NexusStatusConditions.any24AndLaterPro();
  }

  @Override
  public Class<StagingRuleSets> getType() {
    // Ties the factory to the StagingRuleSets interface, which create returns.
    return StagingRuleSets.class;
  }

  @Override
  public StagingRuleSets create(final JerseyNexusClient nexusClient) {
    // Each call builds a new instance bound to the given client.
    return new JerseyStagingRuleSets(nexusClient);
  }

}
