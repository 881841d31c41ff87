/*
 * Stand-in for the repository server's client library (not fetched): only what this project calls.
 */
package org.sonatype.nexus.client.rest.jersey;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;

/**
 * An HTTP failure that knows what the request was about, and so can give a message for a status.
 */
public class ContextAwareUniformInterfaceException
    extends UniformInterfaceException
{

  public ContextAwareUniformInterfaceException(final ClientResponse response) {
    super(response);
  }

  /**
   * The message for the given status, or null when there is none beyond the generic one.
   */
  public String getMessage(final int status) {
    return null;
  }

}
