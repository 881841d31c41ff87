package com.telralix.nexus.staging.client;

import java.util.List;

/**
 * The staging rules a repository failed in its latest transition.
 */
public class StagingRuleFailures
{

  private final String repositoryId;

  private final List<RuleFailure> failures;

  public StagingRuleFailures(final String repositoryId, final List<RuleFailure> failures) {
    this.repositoryId = repositoryId;
    this.failures = failures;
  }

  public String getRepositoryId() {
    return repositoryId;
  }

  public List<RuleFailure> getFailures() {
    return failures;
  }

  /**
   * One failed rule, by its type id, with the messages it gave.
   */
  public static class RuleFailure
  {

    private final String ruleTypeId;

    private final List<String> messages;

    public RuleFailure(final String ruleTypeId, final List<String> messages) {
      this.ruleTypeId = ruleTypeId;
      this.messages = messages;
    }

    public String getRuleTypeId() {
      return ruleTypeId;
    }

    public List<String> getMessages() {
      return messages;
    }
  }

}
