/*
 * Offers the v3 staging workflow service as a named singleton factory. It is gated on the
 * any24AndLaterPro server-status condition and builds StagingWorkflowV3ServiceImpl, the subclass
 * that adds the released state and transition polling.
 */
package com.telralix.nexus.staging.client.rest;

import com.telralix.nexus.staging.client.StagingWorkflowV3Service;
import com.telralix.nexus.staging.client.internal.StagingWorkflowV3ServiceImpl;

import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.nexus.client.core.Condition;
import org.sonatype.nexus.client.core.condition.NexusStatusConditions;
import org.sonatype.nexus.client.core.spi.SubsystemFactory;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

/**
 * {@link com.telralix.nexus.staging.client.StagingWorkflowV3Service} subsystem factory.
 * <p/>
 * Compatibility: Nexus Professional 2.4.0 and later.
 */
@Named
@Singleton
public class JerseyStagingWorkflowV3SubsystemFactory
    implements SubsystemFactory<StagingWorkflowV3Service, JerseyNexusClient>
{

  @Override
  public Condition availableWhen() {
    // The same 2.4 gate as the profiles and rule sets factories.
    return NexusStatusConditions.any24AndLaterPro();
  }

  @Override
  public Class<StagingWorkflowV3Service> getType() {
    return StagingWorkflowV3Service.class;
  }

  @Override
  public StagingWorkflowV3Service create(final JerseyNexusClient nexusClient) {
    // Each instance has its own progress monitor, timeout and pause settings, since these are
    // instance fields of StagingWorkflowV3ServiceImpl.
    return new StagingWorkflowV3ServiceImpl(nexusClient);
  }

}
