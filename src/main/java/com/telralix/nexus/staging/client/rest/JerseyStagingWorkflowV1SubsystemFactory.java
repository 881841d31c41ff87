/*
 * Offers the v1 staging workflow service under its own interface type, but builds it from the v2
 * implementation class. It is gated on the anyModernPro server-status condition rather than a
 * version-specific one.
 */
package com.telralix.nexus.staging.client.rest;

import com.telralix.nexus.staging.client.StagingWorkflowV1Service;
import com.telralix.nexus.staging.client.internal.StagingWorkflowV2ServiceImpl;

import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.nexus.client.core.Condition;
import org.sonatype.nexus.client.core.condition.NexusStatusConditions;
import org.sonatype.nexus.client.core.spi.SubsystemFactory;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

/**
 * {@link com.telralix.nexus.staging.client.StagingWorkflowV1Service} subsystem factory.
 */
@Named
@Singleton
public class JerseyStagingWorkflowV1SubsystemFactory
    implements SubsystemFactory<StagingWorkflowV1Service, JerseyNexusClient>
{

  @Override
  public Condition availableWhen() {
    // Uses anyModernPro, unlike the 2.1 and 2.4 conditions of the sibling workflow factories.
    return NexusStatusConditions.anyModernPro();
  }

  @Override
  public Class<StagingWorkflowV1Service> getType() {
    return StagingWorkflowV1Service.class;
  }

  @Override
  public StagingWorkflowV1Service create(final JerseyNexusClient nexusClient) {
    // The v2 implementation is returned to v1 callers, so that class must keep implementing
    // StagingWorkflowV1Service for this line to compile.
    return new StagingWorkflowV2ServiceImpl(nexusClient);
  }

}
