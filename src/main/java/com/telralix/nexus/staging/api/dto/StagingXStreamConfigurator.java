/*
 * Registers the staging DTOs on an XStream. It permits every type in this DTO package, then maps
 * each of the sixteen DTO classes to a short element name. JerseyStagingProfiles calls it from its
 * constructor on the Nexus client's shared XStream, so the aliases are in place before any profile
 * response is read. The class holds no state.
 */
package com.telralix.nexus.staging.api.dto;

import com.thoughtworks.xstream.XStream;

/**
 * Sets up an XStream to read and write the staging DTOs.
 */
public final class StagingXStreamConfigurator
{

  /**
   * Only the static method is meant to be called, so no instance is ever made.
   */
  private StagingXStreamConfigurator() {
  }

  /**
   * Aliases every staging DTO and allows it to be read. Calling it again on the same XStream changes nothing.
   */
  public static void configureXStream(final XStream xstream) {
    // The wildcard is built from this class's own package, here
    // com.telralix.nexus.staging.api.dto, giving com.telralix.nexus.staging.api.dto.*, so a class
    // later added to the package is allowed as well.
    xstream.allowTypesByWildcard(new String[]{StagingXStreamConfigurator.class.getPackage().getName() + ".*"});
    // An alias works both ways: the class is written under this element name, and the name is read
    // back into the class.
    xstream.alias("stagingProfile", StagingProfileDTO.class);
    xstream.alias("stagingProfiles", StagingProfileListResponseDTO.class);
    xstream.alias("stagingProfileResponse", StagingProfileResponseDTO.class);
    xstream.alias("stagingProfileRepository", StagingProfileRepositoryDTO.class);
    xstream.alias("stagingRepositories", StagingProfileRepositoriesListResponseDTO.class);
    xstream.alias("stagingPromote", StagingPromoteDTO.class);
    xstream.alias("promoteRequest", StagingPromoteRequestDTO.class);
    xstream.alias("promoteResponse", StagingPromoteResponseDTO.class);
    xstream.alias("stagingAction", StagingActionDTO.class);
    xstream.alias("stagingActionRequest", StagingActionRequestDTO.class);
    xstream.alias("stagingActivity", StagingActivityDTO.class);
    xstream.alias("stagingActivityEvent", StagingActivityEventDTO.class);
    xstream.alias("stagingProperty", StagingPropertyDTO.class);
    xstream.alias("stagingRuleSet", StagingRuleSetDTO.class);
    xstream.alias("stagingRuleSets", StagingRuleSetListResponseDTO.class);
    xstream.alias("stagingRuleSetResponse", StagingRuleSetResponseDTO.class);
  }

}
