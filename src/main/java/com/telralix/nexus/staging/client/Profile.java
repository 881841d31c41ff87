package com.telralix.nexus.staging.client;

/**
 * A staging profile of the server.
 */
public interface Profile
{

  String id();

  String name();

}
