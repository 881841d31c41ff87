/*
 * Checks the five Jersey staging subsystem factories: the type each reports, the availability
 * condition each applies to a server's status, and that each creates a working subsystem on the
 * shared client. The factory list has a fixed order, and every expected list of types or booleans
 * follows that order.
 */
package com.telralix.nexus.staging.client;

import com.telralix.nexus.staging.client.rest.JerseyStagingProfilesSubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingRuleSetsSubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV1SubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV2SubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV3SubsystemFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.sonatype.nexus.client.core.NexusStatus;
import org.sonatype.nexus.client.core.spi.SubsystemFactory;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;
import stubserver.RepositoryServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SubsystemFactoriesTest
    extends StagingTestSupport
{

  /**
   * The order here (profiles, rule sets, V1, V2, V3) is the order of every expected list in this
   * class.
   */
  private final List<SubsystemFactory<?, JerseyNexusClient>> factories = Arrays.asList(
      new JerseyStagingProfilesSubsystemFactory(), new JerseyStagingRuleSetsSubsystemFactory(),
      new JerseyStagingWorkflowV1SubsystemFactory(), new JerseyStagingWorkflowV2SubsystemFactory(),
      new JerseyStagingWorkflowV3SubsystemFactory());

  /**
   * Starts a separate server with the given version and edition, reads its status through a new
   * client and applies each factory's availableWhen() condition to it. The finally block stops
   * that server even when an assertion or call fails.
   */
  private List<Boolean> availableOn(final String version, final String edition) throws Exception {
    final RepositoryServerStub other = new RepositoryServerStub(version, edition);
    try {
      final NexusStatus status = new JerseyNexusClient(other.getBaseUrl()).getStatus();
      final List<Boolean> available = new ArrayList<Boolean>();
      for (SubsystemFactory<?, JerseyNexusClient> factory : factories) {
        available.add(factory.availableWhen().isSatisfiedBy(status));
      }
      return available;
    }
    finally {
      other.stop();
    }
  }

  @Test
  public void factoriesGiveTheirTypesAndHoldOnProServersNewEnough() throws Exception {
    final List<Class<?>> types = new ArrayList<Class<?>>();
    for (SubsystemFactory<?, JerseyNexusClient> factory : factories) {
      types.add(factory.getType());
    }
    assertEquals(Arrays.asList(StagingProfiles.class, StagingRuleSets.class, StagingWorkflowV1Service.class,
        StagingWorkflowV2Service.class, StagingWorkflowV3Service.class), types);

    // PRO 2.4.0 enables all five; PRO 2.3.1 only V1 and V2; PRO 2.0.6 only V1; PRO 1.9.2 none; OSS
    // 2.4.0 none.
    assertEquals(Arrays.asList(true, true, true, true, true), availableOn("2.4.0", "PRO"));
    assertEquals(Arrays.asList(false, false, true, true, false), availableOn("2.3.1", "PRO"));
    assertEquals(Arrays.asList(false, false, true, false, false), availableOn("2.0.6", "PRO"));
    assertEquals(Arrays.asList(false, false, false, false, false), availableOn("1.9.2", "PRO"));
    assertEquals(Arrays.asList(false, false, false, false, false), availableOn("2.4.0", "OSS"));
  }

  @Test
  public void createdSubsystemsWork() {
    // The server starts with the two profiles from StagingTestSupport, no rule sets and no staging
    // repositories, and an unknown repository id gives null.
    assertEquals(2, new JerseyStagingProfilesSubsystemFactory().create(client).get().size());
    assertEquals(0, new JerseyStagingRuleSetsSubsystemFactory().create(client).get().size());
    assertEquals("acme", new JerseyStagingWorkflowV1SubsystemFactory().create(client).listProfiles().get(0).id());
    assertEquals(0, new JerseyStagingWorkflowV2SubsystemFactory().create(client).listStagingRepositories().size());
    assertNull(new JerseyStagingWorkflowV3SubsystemFactory().create(client).findRepository("none"));
  }

}
