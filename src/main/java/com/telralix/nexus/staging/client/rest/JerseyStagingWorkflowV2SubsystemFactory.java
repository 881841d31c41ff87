/*
 * Offers the v2 staging workflow service as a named singleton factory. It is available only when
 * the server status satisfies the any21AndLaterPro condition, and it builds
 * StagingWorkflowV2ServiceImpl over the client's Jersey connection.
 */
package com.telralix.nexus.staging.client.rest;

import com.telralix.nexus.staging.client.StagingWorkflowV2Service;
import com.telralix.nexus.staging.client.internal.StagingWorkflowV2ServiceImpl;

import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.nexus.client.core.Condition;
import org.sonatype.nexus.client.core.condition.NexusStatusConditions;
import org.sonatype.nexus.client.core.spi.SubsystemFactory;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

/**
 * {@link com.telralix.nexus.staging.client.StagingWorkflowV2Service} subsystem factory.
 * <p/>
 * Compatibility: Nexus Professional 2.1 and later.
 */
@Named
@Singleton
public class JerseyStagingWorkflowV2SubsystemFactory
    implements SubsystemFactory<StagingWorkflowV2Service, JerseyNexusClient>
{

  @Override
  public Condition availableWhen() {
    // A lower version gate than the 2.4 condition used by the v3 factory.
    return NexusStatusConditions.any21AndLaterPro();
  }

  @Override
  public Class<StagingWorkflowV2Service> getType() {
    return StagingWorkflowV2Service.class;
  }

  @Override
  public StagingWorkflowV2Service create(final JerseyNexusClient nexusClient) {
    // Shares the implementation class with the v1 factory, though each call builds a fresh
    // instance.
    return new StagingWorkflowV2ServiceImpl(nexusClient);
  }

}
