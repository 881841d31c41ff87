package com.telralix.nexus.staging.client;

/**
 * A staging rule set; a new one gets its id from the server when it is saved.
 */
public interface StagingRuleSet
{

  String id();

  String name();

  String description();

  StagingRuleSet withName(String name);

  StagingRuleSet withDescription(String description);

  StagingRuleSet save();

}
