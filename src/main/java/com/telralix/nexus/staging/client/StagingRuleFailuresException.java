package com.telralix.nexus.staging.client;

import java.util.List;

/**
 * Thrown when watching repositories in transition ends in failure, carrying the rule failures of each
 * repository that failed.
 */
public class StagingRuleFailuresException
    extends RuntimeException
{

  private final int status;

  private final List<StagingRuleFailures> failures;

  private final String responseBody;

  public StagingRuleFailuresException(final int status, final String message, final List<StagingRuleFailures> failures,
                                      final String responseBody)
  {
    super(message);
    this.status = status;
    this.failures = failures;
    this.responseBody = responseBody;
  }

  public int getStatus() {
    return status;
  }

  public List<StagingRuleFailures> getFailures() {
    return failures;
  }

  public String getResponseBody() {
    return responseBody;
  }

}
