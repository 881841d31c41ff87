/*
 * Reads staging profiles from the server through the Nexus client's service resources and wraps
 * each returned DTO as a Profile. The constructor first registers the staging DTO aliases on the
 * client's XStream, which XML responses need in order to map onto the DTO classes. Each request
 * runs inside an ExceptionConverter, so Jersey errors reach callers as the client's converted
 * exceptions.
 */
package com.telralix.nexus.staging.client.internal;

import com.telralix.nexus.staging.api.dto.StagingProfileDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileListResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingXStreamConfigurator;
import com.telralix.nexus.staging.client.Profile;
import com.telralix.nexus.staging.client.StagingProfiles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.sonatype.nexus.client.core.spi.SubsystemSupport;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

public class JerseyStagingProfiles
    extends SubsystemSupport<JerseyNexusClient>
    implements StagingProfiles
{

  public JerseyStagingProfiles(final JerseyNexusClient nexusClient) {
    super(nexusClient);
    // Has to run before any get; without the aliases the response element names would not map to
    // the DTO classes.
    StagingXStreamConfigurator.configureXStream(nexusClient.getXStream());
  }

  @Override
  public Profile get(final String id) {
    final StagingProfileResponseDTO response = new ExceptionConverter<StagingProfileResponseDTO>(this)
    {
      @Override
      public StagingProfileResponseDTO perform() {
        // The id is appended as given: id acme gives staging/profiles/acme, and nothing here
        // encodes it.
        return getNexusClient().serviceResource("staging/profiles/" + id).get(StagingProfileResponseDTO.class);
      }
    }.runAndReturn();
    // If the response has no data, the Profile wraps null and fails on its first id() or name()
    // call.
    return new JerseyStagingProfile(getNexusClient(), response.getData());
  }

  @Override
  public Collection<Profile> get() {
    final StagingProfileListResponseDTO response = new ExceptionConverter<StagingProfileListResponseDTO>(this)
    {
      @Override
      public StagingProfileListResponseDTO perform() {
        return getNexusClient().serviceResource("staging/profiles").get(StagingProfileListResponseDTO.class);
      }
    }.runAndReturn();
    // getData never returns null, so an empty response yields an empty list, sized here to the
    // entry count.
    final List<Profile> profiles = new ArrayList<Profile>(response.getData().size());
    for (StagingProfileDTO profile : response.getData()) {
      profiles.add(new JerseyStagingProfile(getNexusClient(), profile));
    }
    // A new list of wrappers in the order the server sent them.
    return profiles;
  }

}
