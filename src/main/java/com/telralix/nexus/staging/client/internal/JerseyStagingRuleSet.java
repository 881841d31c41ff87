/*
 * Client-side rule set that edits a StagingRuleSetDTO in place through fluent with-setters and
 * posts it to the rule sets resource on save. The server's answer then overwrites id, name and
 * description, so a new set first gets an id there. Jersey errors from the post are converted by
 * the Nexus client.
 */
package com.telralix.nexus.staging.client.internal;

import com.telralix.nexus.staging.api.dto.StagingRuleSetDTO;
import com.telralix.nexus.staging.api.dto.StagingRuleSetResponseDTO;
import com.telralix.nexus.staging.client.StagingRuleSet;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;

import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

public class JerseyStagingRuleSet
    implements StagingRuleSet
{

  private final JerseyNexusClient nexusClient;

  private final StagingRuleSetDTO settings;

  public JerseyStagingRuleSet(final JerseyNexusClient nexusClient) {
    // A new set starts from an empty DTO with every field null, so id() stays null until a save.
    this(nexusClient, new StagingRuleSetDTO());
  }

  public JerseyStagingRuleSet(final JerseyNexusClient nexusClient, final StagingRuleSetDTO settings) {
    this.nexusClient = nexusClient;
    this.settings = settings;
  }

  @Override
  public String id() {
    return settings.getId();
  }

  @Override
  public String name() {
    return settings.getName();
  }

  @Override
  public String description() {
    return settings.getDescription();
  }

  @Override
  public StagingRuleSet withName(final String name) {
    // Changes only local state; nothing reaches the server before save.
    settings.setName(name);
    return this;
  }

  @Override
  public StagingRuleSet withDescription(final String description) {
    settings.setDescription(description);
    return this;
  }

  /**
   * Posts the rule set; the server answers with it as stored, a new one under the id it made.
   */
  @Override
  public StagingRuleSet save() {
    try {
      overwriteWith(nexusClient.serviceResource(JerseyStagingRuleSets.BASE_PATH)
          .post(StagingRuleSetResponseDTO.class, settings).getData());
      // Returns the same object, now holding the values the server sent back.
      return this;
    }
    catch (UniformInterfaceException e) {
      throw nexusClient.convert(e);
    }
    catch (ClientHandlerException e) {
      throw nexusClient.convert(e);
    }
  }

  /**
   * Replaces all three fields one by one, even with null where the source has none, so the
   * settings instance held by this set stays the same object.
   */
  void overwriteWith(final StagingRuleSetDTO ruleSet) {
    settings.setId(ruleSet.getId());
    settings.setName(ruleSet.getName());
    settings.setDescription(ruleSet.getDescription());
  }

}
