package com.telralix.nexus.staging.client;

import java.util.Collection;

/**
 * The server's staging rule sets.
 */
public interface StagingRuleSets
{

  /**
   * The server makes the ids, so only a null id is taken.
   */
  StagingRuleSet create(String id);

  StagingRuleSet create();

  StagingRuleSet get(String id);

  Collection<StagingRuleSet> get();

}
