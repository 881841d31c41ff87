/*
 * Profile that reads its id and name live from the wrapped StagingProfileDTO, so later changes to
 * that DTO show through.
 */
package com.telralix.nexus.staging.client.internal;

import com.telralix.nexus.staging.api.dto.StagingProfileDTO;
import com.telralix.nexus.staging.client.Profile;

import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

public class JerseyStagingProfile
    implements Profile
{

  /**
   * Kept as given; if it is null, id() and name() throw.
   */
  private final StagingProfileDTO profile;

  public JerseyStagingProfile(final JerseyNexusClient nexusClient, final StagingProfileDTO profile) {
    this.profile = profile;
  }

  @Override
  public String id() {
    return profile.getId();
  }

  @Override
  public String name() {
    return profile.getName();
  }

}
