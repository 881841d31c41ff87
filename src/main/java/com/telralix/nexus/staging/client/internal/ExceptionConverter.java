/*
 * Template for one client request. A subclass, usually anonymous, puts the call in perform, and
 * runAndReturn runs it. The Jersey UniformInterfaceException and ClientHandlerException are
 * rethrown as whatever the subsystem's Nexus client converts them to, and other exceptions pass
 * through unchanged.
 */
package com.telralix.nexus.staging.client.internal;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;

import org.sonatype.nexus.client.core.spi.SubsystemSupport;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

/**
 * Runs a request and turns the Jersey exceptions it throws into the client's own.
 */
public abstract class ExceptionConverter<T>
{

  /**
   * Used only to reach the Nexus client when an exception is converted.
   */
  private final SubsystemSupport<JerseyNexusClient> subsystem;

  public ExceptionConverter(final SubsystemSupport<JerseyNexusClient> subsystem) {
    this.subsystem = subsystem;
  }

  public abstract T perform();

  public T runAndReturn() {
    try {
      return perform();
    }
    catch (UniformInterfaceException e) {
      throw subsystem.getNexusClient().convert(e);
    }
    catch (ClientHandlerException e) {
      throw subsystem.getNexusClient().convert(e);
    }
  }

}
