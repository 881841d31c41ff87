/*
 * Stand-in for the repository server's client library (not fetched): only what this project calls.
 */
package org.sonatype.nexus.client.core.condition;

import org.sonatype.nexus.client.core.Condition;
import org.sonatype.nexus.client.core.NexusStatus;

/**
 * Conditions on the edition and version of the server.
 */
public class NexusStatusConditions
{

  private NexusStatusConditions() {
  }

  public static Condition any24AndLaterPro() {
    return proAtLeast(2, 4);
  }

  public static Condition any21AndLaterPro() {
    return proAtLeast(2, 1);
  }

  public static Condition anyModernPro() {
    return proAtLeast(2, 0);
  }

  private static Condition proAtLeast(final int major, final int minor) {
    return new Condition()
    {
      @Override
      public boolean isSatisfiedBy(final NexusStatus status) {
        if (!"PRO".equalsIgnoreCase(status.getEditionShort())) {
          return false;
        }
        final String[] parts = status.getVersion().split("[.-]");
        final int actualMajor = Integer.parseInt(parts[0]);
        final int actualMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return actualMajor > major || (actualMajor == major && actualMinor >= minor);
      }
    };
  }

}
