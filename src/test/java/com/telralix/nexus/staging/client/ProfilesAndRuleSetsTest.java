/*
 * Tests the profiles and rule-sets subsystems built by the Jersey factories on the client from
 * StagingTestSupport. For profiles it checks the listing order, lookup by id and that an unknown
 * id fails with HTTP 404. For rule sets it checks that a created set reads back the same, that ids
 * can only come from the server and that an unknown id fails with a set error message.
 */
package com.telralix.nexus.staging.client;

import com.telralix.nexus.staging.client.rest.JerseyStagingProfilesSubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingRuleSetsSubsystemFactory;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

public class ProfilesAndRuleSetsTest
    extends StagingTestSupport
{

  @Test
  public void readsStagingProfiles() {
    final StagingProfiles profiles = new JerseyStagingProfilesSubsystemFactory().create(client);
    final List<String> names = new ArrayList<String>();
    for (Profile profile : profiles.get()) {
      names.add(profile.id() + ":" + profile.name());
    }
    // The order follows the order of the withProfile calls in StagingTestSupport.startServer().
    assertEquals(Arrays.asList("acme:Acme releases", "tools:Acme tools"), names);
    assertEquals("Acme tools", profiles.get("tools").name());
    try {
      profiles.get("unknown");
      fail("read an unknown profile");
    }
    catch (UniformInterfaceException e) {
      // The status comes from the response held by the exception, not from its message text.
      assertEquals(404, e.getResponse().getStatus());
    }
  }

  @Test
  public void createsAndReadsRuleSets() {
    final StagingRuleSets ruleSets = new JerseyStagingRuleSetsSubsystemFactory().create(client);
    final StagingRuleSet created = ruleSets.create().withName("central").withDescription("Central rules").save();
    assertNotNull(created.id());

    final StagingRuleSet read = ruleSets.get(created.id());
    assertEquals(Arrays.asList(created.id(), "central", "Central rules"),
        Arrays.asList(read.id(), read.name(), read.description()));
    // The server starts with no rule sets (see SubsystemFactoriesTest), so the first listed is the
    // one just created.
    assertEquals(created.id(), ruleSets.get().iterator().next().id());
  }

  @Test
  public void ruleSetIdsAreTheServers() {
    final StagingRuleSets ruleSets = new JerseyStagingRuleSetsSubsystemFactory().create(client);
    try {
      // Passing an id to create() is rejected with IllegalArgumentException; ids come only from
      // create().save().
      ruleSets.create("x");
      fail("created a rule set under a given id");
    }
    catch (IllegalArgumentException expected) {
    }
    try {
      ruleSets.get("unknown");
      fail("read an unknown rule set");
    }
    catch (UniformInterfaceException e) {
      // For rule sets the test checks the exact message text rather than the status code.
      assertEquals("Staging rule set with id 'unknown' was not found", e.getMessage());
    }
  }

}
