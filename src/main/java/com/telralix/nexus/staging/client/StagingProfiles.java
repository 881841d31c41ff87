package com.telralix.nexus.staging.client;

import java.util.Collection;

/**
 * The server's staging profiles.
 */
public interface StagingProfiles
{

  Profile get(String id);

  Collection<Profile> get();

}
