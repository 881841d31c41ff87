/*
 * Runs the staging workflow of a Nexus server through the Jersey client's service resources.
 * Profiles and staging repositories are listed or looked up, then converted from DTOs into Profile
 * and StagingRepository values. startStaging opens a repository under a profile and returns its
 * id, deployByRepository uploads files into it, and the finish, close, drop, release and promote
 * methods post actions to the profile or bulk endpoints. Each action posts first and then calls
 * monitorRepositoryTransition, which does nothing here, so these calls return once the post
 * completes unless a subclass overrides that hook. Requests run either in an ExceptionConverter's
 * perform or in a try block whose Jersey exceptions go through the client's convert.
 */
package com.telralix.nexus.staging.client.internal;

import com.google.common.base.Preconditions;
import com.telralix.nexus.staging.api.dto.StagingActionDTO;
import com.telralix.nexus.staging.api.dto.StagingActionRequestDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileListResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileRepositoriesListResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileRepositoryDTO;
import com.telralix.nexus.staging.api.dto.StagingProfileResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingPromoteDTO;
import com.telralix.nexus.staging.api.dto.StagingPromoteRequestDTO;
import com.telralix.nexus.staging.api.dto.StagingPromoteResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingXStreamConfigurator;
import com.telralix.nexus.staging.client.Profile;
import com.telralix.nexus.staging.client.ProfileMatchingParameters;
import com.telralix.nexus.staging.client.StagingRepository;
import com.telralix.nexus.staging.client.StagingRepository.State;
import com.telralix.nexus.staging.client.StagingWorkflowV2Service;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonatype.nexus.client.core.spi.SubsystemSupport;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

public class StagingWorkflowV2ServiceImpl
    extends SubsystemSupport<JerseyNexusClient>
    implements StagingWorkflowV2Service
{

  /**
   * Used only by startStaging, to warn about dropped tags.
   */
  protected final Logger log = LoggerFactory.getLogger(getClass());

  public StagingWorkflowV2ServiceImpl(final JerseyNexusClient nexusClient) {
    super(nexusClient);
    // Applied to the client's XStream before any method here reads a response into a staging DTO.
    StagingXStreamConfigurator.configureXStream(nexusClient.getXStream());
  }

  @Override
  public List<Profile> listProfiles() {
    StagingProfileListResponseDTO clientResponse =
        new ExceptionConverter<StagingProfileListResponseDTO>(this)
        {
          @Override
          public StagingProfileListResponseDTO perform() {
            return getNexusClient().serviceResource("staging/profiles").get(StagingProfileListResponseDTO.class);
          }
        }.runAndReturn();
    // A null or empty data list yields an immutable empty list through transformProfiles.
    return transformProfiles(clientResponse.getData());
  }

  @Override
  public List<StagingRepository> listStagingRepositories() {
    StagingProfileRepositoriesListResponseDTO clientResponse =
        new ExceptionConverter<StagingProfileRepositoriesListResponseDTO>(this)
        {
          @Override
          public StagingProfileRepositoriesListResponseDTO perform() {
            return getNexusClient().serviceResource("staging/profile_repositories").get(
                StagingProfileRepositoriesListResponseDTO.class);
          }
        }.runAndReturn();
    // Each entry's server-side type string decides its State through stateOf.
    return transformRepositories(clientResponse.getData());
  }

  @Override
  public List<StagingRepository> listStagingRepositories(final String profileId) {
    StagingProfileRepositoriesListResponseDTO clientResponse =
        new ExceptionConverter<StagingProfileRepositoriesListResponseDTO>(this)
        {
          @Override
          public StagingProfileRepositoriesListResponseDTO perform() {
            // profileId is appended without encoding, so it must already be a valid path segment.
            return getNexusClient().serviceResource("staging/profile_repositories/" + profileId).get(
                StagingProfileRepositoriesListResponseDTO.class);
          }
        }.runAndReturn();
    return transformRepositories(clientResponse.getData());
  }

  @Override
  public Profile matchProfile(final ProfileMatchingParameters params) {
    // Content class, group and artifact are always added; version is added only when it is
    // non-null.
    MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
    queryParams.add("t", params.getContentClass());
    queryParams.add("g", params.getGroupId());
    queryParams.add("a", params.getArtifactId());
    if (params.getVersion() != null) {
      queryParams.add("v", params.getVersion());
    }
    StagingProfileListResponseDTO clientResponse =
        new ExceptionConverter<StagingProfileListResponseDTO>(this)
        {
          @Override
          public StagingProfileListResponseDTO perform() {
            return getNexusClient().serviceResource("staging/profile_evaluate", queryParams).get(
                StagingProfileListResponseDTO.class);
          }
        }.runAndReturn();
    // When several profiles match, only the first in the server's order is used; no match gives
    // null rather than an exception.
    if (clientResponse.getData().isEmpty()) {
      return null;
    }
    else {
      final StagingProfileDTO firstMatched = clientResponse.getData().get(0);
      // The DTO is wrapped together with this service's client.
      return new JerseyStagingProfile(getNexusClient(), firstMatched);
    }
  }

  @Override
  public Profile selectProfile(final String profileId) {
    StagingProfileResponseDTO clientResponse = new ExceptionConverter<StagingProfileResponseDTO>(this)
    {
      @Override
      public StagingProfileResponseDTO perform() {
        return getNexusClient().serviceResource("staging/profiles/" + profileId).get(StagingProfileResponseDTO.class);
      }
    }.runAndReturn();
    return new JerseyStagingProfile(getNexusClient(), clientResponse.getData());
  }

  @Override
  public String startStaging(final Profile profile, final String message, final Map<String, String> tags) {
    final StagingPromoteRequestDTO requestDto = new StagingPromoteRequestDTO();
    requestDto.setData(new StagingPromoteDTO());
    requestDto.getData().setDescription(message);
    final MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
    // Each non-blank tag becomes a query parameter prefixed with tag_. For example, {env=prod,
    // note=" "} sends tag_env=prod and logs a warning for note. A null map sends no tags.
    if (tags != null) {
      for (Map.Entry<String, String> entry : tags.entrySet()) {
        String value = entry.getValue();
        if (!StringUtils.isBlank(value)) {
          queryParams.add("tag_" + entry.getKey(), value);
        }
        else {
          log.warn("Omitting tag which has blank value: {}", entry.getKey());
        }
      }
    }

    StagingPromoteResponseDTO clientResponse =
        new ExceptionConverter<StagingPromoteResponseDTO>(this)
        {
          @Override
          public StagingPromoteResponseDTO perform() {
            // profile.id() is appended without encoding; queryParams carries the tag parameters
            // built above.
            return getNexusClient().serviceResource("staging/profiles/" + profile.id() + "/start", queryParams)
                .post(StagingPromoteResponseDTO.class, requestDto);
          }
        }.runAndReturn();
    // This server-created repository id is the value that deployByRepository and the finish and
    // bulk methods later take.
    return clientResponse.getData().getStagedRepositoryId();
  }

  @Override
  public String startedRepositoryBaseUrl(final Profile profile, final String repositoryId) {
    // Only builds the URL through the client: no request is made, and the repository is not
    // checked.
    return getNexusClient().resolveServicePath(
        "staging/deployByRepositoryId/" + repositoryId
    );
  }

  @Override
  public void finishStaging(final Profile profile, final String repositoryId, final String message) {
    final StagingPromoteRequestDTO requestDto = new StagingPromoteRequestDTO();
    requestDto.setData(new StagingPromoteDTO());
    requestDto.getData().setDescription(message);
    requestDto.getData().setStagedRepositoryId(repositoryId);

    new ExceptionConverter<StagingProfileListResponseDTO>(this)
    {
      @Override
      public StagingProfileListResponseDTO perform() {
        // The response body is ignored and perform returns null, so the converter's result is
        // discarded.
        getNexusClient().serviceResource("staging/profiles/" + profile.id()+ "/finish").post(requestDto);
        // A null listener means no callback is made when the repository transition completes.
        monitorRepositoryTransition(null, repositoryId);
        return null;
      }
    }.runAndReturn();
  }

  @Override
  public void finishStagingRepositories(final String message, final String... stagingRepositoryIds) {
    final StagingActionDTO action = new StagingActionDTO();
    action.setDescription(message);
    // The ids are copied into the action in the given order; with no ids, an empty list is posted.
    action.getStagedRepositoryIds().addAll(Arrays.asList(stagingRepositoryIds));
    final StagingActionRequestDTO request = new StagingActionRequestDTO();
    request.setData(action);

    new ExceptionConverter<StagingPromoteResponseDTO>(this)
    {
      @Override
      public StagingPromoteResponseDTO perform() {
        // Close, drop and promote post the same StagingActionRequestDTO shape and differ only in
        // the bulk endpoint.
        getNexusClient().serviceResource("staging/bulk/close").post(request);
        monitorRepositoryTransition(null, stagingRepositoryIds);
        return null;
      }
    }.runAndReturn();
  }

  @Override
  public void dropStagingRepositories(final String message, final String... stagingRepositoryIds) {
    final StagingActionDTO action = new StagingActionDTO();
    action.setDescription(message);
    action.getStagedRepositoryIds().addAll(Arrays.asList(stagingRepositoryIds));
    final StagingActionRequestDTO request = new StagingActionRequestDTO();
    request.setData(action);

    new ExceptionConverter<StagingPromoteResponseDTO>(this)
    {
      @Override
      public StagingPromoteResponseDTO perform() {
        getNexusClient().serviceResource("staging/bulk/drop").post(request);
        // Same request body as close; only the drop endpoint differs.
        monitorRepositoryTransition(null, stagingRepositoryIds);
        return null;
      }
    }.runAndReturn();
  }

  @Override
  public void releaseStagingRepositories(final String message, final String... stagingRepositoryIds) {
    final StagingActionDTO action = new StagingActionDTO();
    action.setDescription(message);
    action.getStagedRepositoryIds().addAll(Arrays.asList(stagingRepositoryIds));
    // Delegates to the overload that checks the action carries no staging profile group.
    releaseStagingRepositories(action);
  }

  protected void releaseStagingRepositories(final StagingActionDTO action) {
    Preconditions.checkNotNull(action, "Release action configuration required");
    // Release and promote use the same bulk/promote endpoint and differ only in
    // stagingProfileGroup. A group set here therefore fails with IllegalArgumentException before
    // any request is made.
    Preconditions.checkArgument(action.getStagingProfileGroup() == null,
        "Invalid action configuration for release; stagingProfileGroup is not allowed");
    final StagingActionRequestDTO request = new StagingActionRequestDTO();
    request.setData(action);

    new ExceptionConverter<StagingPromoteResponseDTO>(this)
    {
      @Override
      public StagingPromoteResponseDTO perform() {
        getNexusClient().serviceResource("staging/bulk/promote").post(request);
        // The list overload converts the ids to an array and reaches the varargs hook.
        monitorRepositoryTransition(null, action.getStagedRepositoryIds());
        return null;
      }
    }.runAndReturn();
  }

  @Override
  public String promoteStagingRepositories(
      final String message,
      final String buildPromotionProfileId,
      final String... stagingRepositoryIds)
  {
    final StagingActionDTO action = new StagingActionDTO();
    action.setDescription(message);
    // The build promotion profile id goes into stagingProfileGroup, the field the release path
    // requires to be null.
    action.setStagingProfileGroup(buildPromotionProfileId);
    action.getStagedRepositoryIds().addAll(Arrays.asList(stagingRepositoryIds));
    final StagingActionRequestDTO request = new StagingActionRequestDTO();
    request.setData(action);


    // Collects the parent group id when the monitor reports a success. With the base no-op monitor
    // it stays unset, so this method returns null.
    final PromotionGroupIdCollector collector = new PromotionGroupIdCollector();

    new ExceptionConverter<StagingPromoteResponseDTO>(this)
    {
      @Override
      public StagingPromoteResponseDTO perform() {
        getNexusClient().serviceResource("staging/bulk/promote").post(request);
        monitorRepositoryTransition(collector, stagingRepositoryIds);
        return null;
      }
    }.runAndReturn();

    return collector.getPromotionGroupId();
  }

  @Override
  public StagingWorkflowV2ServiceImpl deployByRepository(
      final String stagingRepositoryId,
      final String path,
      final File target) throws IOException
  {
    try {
      // A null id or path throws NullPointerException before any request. Both are inserted as
      // given: ("repo-1", "com/x/a.jar") targets staging/deployByRepositoryId/repo-1/com/x/a.jar,
      // with the file sent as the octet-stream PUT body.
      getNexusClient().serviceResource(String.format("staging/deployByRepositoryId/%s/%s",
          Preconditions.checkNotNull(stagingRepositoryId), Preconditions.checkNotNull(path)))
          .type(MediaType.APPLICATION_OCTET_STREAM_TYPE).put(target);
      // Returns this so that several uploads can be chained.
      return this;
    }
    catch (UniformInterfaceException e) {
      throw getNexusClient().convert(e);
    }
    catch (ClientHandlerException e) {
      throw getNexusClient().convert(e);
    }
  }

  protected List<Profile> transformProfiles(final List<StagingProfileDTO> response) {
    // Null and empty responses both give an immutable empty list; otherwise each DTO becomes a
    // JerseyStagingProfile bound to this client.
    if (response == null || response.isEmpty()) {
      return Collections.emptyList();
    }
    else {
      final ArrayList<Profile> result = new ArrayList<Profile>(response.size());
      for (StagingProfileDTO profile : response) {
        result.add(new JerseyStagingProfile(getNexusClient(), profile));
      }
      return result;
    }
  }

  protected List<StagingRepository> transformRepositories(final List<StagingProfileRepositoryDTO> response) {
    if (response == null || response.isEmpty()) {
      return Collections.emptyList();
    }
    else {
      final ArrayList<StagingRepository> result = new ArrayList<StagingRepository>(response.size());
      for (StagingProfileRepositoryDTO profileRepository : response) {
        // A null entry becomes a null element in the result, because transformRepository maps null
        // to null.
        result.add(transformRepository(profileRepository));
      }
      return result;
    }
  }

  protected StagingRepository transformRepository(final StagingProfileRepositoryDTO response) {
    if (response == null) {
      return null;
    }
    else {
      return new StagingRepository(
          response.getRepositoryId(),
          stateOf(response),
          response.getCreated(),
          response.getUpdated(),
          response.getDescription(),
          response.getParentGroupId(),
          response.getUserId(),
          response.getUserAgent(),
          response.getIpAddress()
      );
    }
  }

  protected State stateOf(final StagingProfileRepositoryDTO repository)
  {
    // A null or unrecognised type maps to UNKNOWN, and "promoted" maps to GROUPED.
    final String type = repository.getType();
    if ("open".equals(type)) {
      return State.OPEN;
    }
    else if ("closed".equals(type)) {
      return State.CLOSED;
    }
    else if ("promoted".equals(type)) {
      return State.GROUPED;
    }
    else {
      return State.UNKNOWN;
    }
  }

  /**
   * Does nothing here; subclasses can override it to monitor transitions into completion, i.e. wait until
   * repositories are closed.
   */
  protected void monitorRepositoryTransition(final TransitioningListener collector, final String... repositoryIds) {
  }

  /**
   * Converts the list to an array and delegates to the varargs overload, so a subclass that
   * overrides only that overload also covers callers passing a list, such as release.
   */
  protected void monitorRepositoryTransition(final TransitioningListener collector, final List<String> repositoryIds) {
    monitorRepositoryTransition(collector, repositoryIds.toArray(new String[repositoryIds.size()]));
  }

  /**
   * Collects the parent group id of a successfully transitioned repository.
   */
  private static class PromotionGroupIdCollector
      extends TransitioningListener
  {

    /**
     * Overwritten on every success callback, so when several repositories transition, the last
     * parent group id reported wins.
     */
    private String groupId;

    @Override
    public void onTransitionedSuccessfully(final String repositoryId, final StagingProfileRepositoryDTO repository)
    {
      this.groupId = repository.getParentGroupId();
    }

    public String getPromotionGroupId() {
      return groupId;
    }
  }
}
