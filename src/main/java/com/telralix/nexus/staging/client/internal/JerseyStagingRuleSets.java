/*
 * Gives client-side access to staging rule sets through the Nexus REST API. A single rule set is
 * fetched by its URL-encoded id under staging/rule_sets, and the full list is fetched once and
 * exposed as a lazily converted view. Each DTO becomes a JerseyStagingRuleSet tied to the same
 * client. New rule sets are built locally and create accepts only a null id. Jersey exceptions are
 * passed through the client's convert.
 */
package com.telralix.nexus.staging.client.internal;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Throwables;
import com.google.common.collect.Collections2;
import com.telralix.nexus.staging.api.dto.StagingRuleSetDTO;
import com.telralix.nexus.staging.api.dto.StagingRuleSetListResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingRuleSetResponseDTO;
import com.telralix.nexus.staging.api.dto.StagingXStreamConfigurator;
import com.telralix.nexus.staging.client.StagingRuleSet;
import com.telralix.nexus.staging.client.StagingRuleSets;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

import javax.annotation.Nullable;
import javax.ws.rs.core.Response;

import org.sonatype.nexus.client.core.spi.SubsystemSupport;
import org.sonatype.nexus.client.rest.jersey.ContextAwareUniformInterfaceException;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;

public class JerseyStagingRuleSets
    extends SubsystemSupport<JerseyNexusClient>
    implements StagingRuleSets
{

  public JerseyStagingRuleSets(final JerseyNexusClient nexusClient) {
    super(nexusClient);
    // Applied to the client's XStream before any method here reads a response into a staging DTO.
    StagingXStreamConfigurator.configureXStream(nexusClient.getXStream());
  }

  @Override
  public StagingRuleSet create(final String id) {
    // Any non-null id is rejected, so create(null) behaves exactly like create().
    if (id != null) {
      throw new IllegalArgumentException(
          "Staging set id is automatically generated. Use 'null' or the other create method"
      );
    }
    return create();
  }

  @Override
  public StagingRuleSet create() {
    return new JerseyStagingRuleSet(getNexusClient());
  }

  @Override
  public StagingRuleSet get(final String id) {
    try {
      return convert(getNexusClient().serviceResource(path(id))
          .get(StagingRuleSetResponseDTO.class).getData());
    }
    catch (UniformInterfaceException e) {
      // Any HTTP error status is wrapped in an exception whose 404 message names the requested id.
      throw getNexusClient().convert(new StagingRuleSetNotFoundException(e.getResponse(), id));
    }
    catch (ClientHandlerException e) {
      throw getNexusClient().convert(e);
    }
  }

  @Override
  public Collection<StagingRuleSet> get() {
    final StagingRuleSetListResponseDTO ruleSets;
    try {
      ruleSets = getNexusClient().serviceResource(BASE_PATH).get(StagingRuleSetListResponseDTO.class);
    }
    catch (UniformInterfaceException e) {
      throw getNexusClient().convert(e);
    }
    catch (ClientHandlerException e) {
      throw getNexusClient().convert(e);
    }
    // Guava's transform returns a live view, so convert runs again on every access and the
    // collection stays backed by the fetched DTO list.
    return Collections2.transform(ruleSets.getData(), new Function<StagingRuleSetDTO, StagingRuleSet>()
    {
      @Override
      public StagingRuleSet apply(@Nullable final StagingRuleSetDTO input) {
        return convert(input);
      }
    });
  }

  /**
   * Null maps to null, so a null entry in the list view comes back as null instead of failing.
   */
  private JerseyStagingRuleSet convert(@Nullable final StagingRuleSetDTO resource) {
    if (resource == null) {
      return null;
    }
    JerseyStagingRuleSet ruleSet = new JerseyStagingRuleSet(getNexusClient(), resource);
    ruleSet.overwriteWith(resource);
    return ruleSet;
  }

  @VisibleForTesting
  static final String BASE_PATH = "staging/rule_sets";

  @VisibleForTesting
  public static String path(final String id) {
    try {
      // The id is form-encoded, so a slash cannot add path segments: id "a b/c" gives
      // "staging/rule_sets/a+b%2Fc".
      return BASE_PATH + "/" + URLEncoder.encode(id, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw Throwables.propagate(e);
    }
  }

  static class StagingRuleSetNotFoundException
      extends ContextAwareUniformInterfaceException
  {

    private String id;

    StagingRuleSetNotFoundException(final ClientResponse response, final String id) {
      super(response);
      this.id = id;
    }

    @Override
    public String getMessage(final int status) {
      // Only a 404 gets a custom message; every other status returns null here.
      if (status == Response.Status.NOT_FOUND.getStatusCode()) {
        return String.format("Staging rule set with id '%s' was not found", id);
      }
      return null;
    }
  }

}
