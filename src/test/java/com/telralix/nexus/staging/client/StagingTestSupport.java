/*
 * Shared base for the staging client tests. Before each test it starts a fresh
 * RepositoryServerStub with profiles acme and tools and points a JerseyNexusClient at its base
 * URL. After each test it stops the server, so no repositories carry over from one test to the
 * next. Helpers build V2 and V3 workflow services on that client, write temporary files and start
 * staging repositories.
 */
package com.telralix.nexus.staging.client;

import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV2SubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV3SubsystemFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;
import stubserver.RepositoryServerStub;

/**
 * Starts the server stand-in with two profiles and a client on it, as the host does.
 */
public abstract class StagingTestSupport
{

  protected RepositoryServerStub server;

  protected JerseyNexusClient client;

  @Before
  public void startServer() throws IOException {
    server = new RepositoryServerStub().withProfile("acme", "Acme releases", "org.acme")
        .withProfile("tools", "Acme tools", "org.acme.tools");
    client = new JerseyNexusClient(server.getBaseUrl());
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * Each call builds a new service over the shared client.
   */
  protected StagingWorkflowV2Service v2() {
    return new JerseyStagingWorkflowV2SubsystemFactory().create(client);
  }

  protected StagingWorkflowV3Service v3() {
    final StagingWorkflowV3Service service = new JerseyStagingWorkflowV3SubsystemFactory().create(client);
    // A one-second pause keeps the V3 waits for transitions short; StagingWorkflowV3Test shows
    // that values below one are rejected.
    service.setProgressPauseDurationSeconds(1);
    return service;
  }

  protected static File fileWith(final String content) throws IOException {
    final File file = File.createTempFile("staged", ".jar");
    // The file is removed when the JVM exits, not at the end of the test.
    file.deleteOnExit();
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /**
   * Starts a staging repository in the profile, with a file deployed into it or not.
   */
  protected String started(final StagingWorkflowV2Service service, final String profileId, final boolean deployed)
      throws IOException
  {
    // The description "staged <profileId>" is what tests later read back, for example "staged
    // tools".
    final String repositoryId = service.startStaging(service.selectProfile(profileId), "staged " + profileId,
        Collections.<String, String>emptyMap());
    // StagingWorkflowV3Test shows that closing a repository with nothing deployed fails the
    // content-present rule, so tests that close pass true here.
    if (deployed) {
      service.deployByRepository(repositoryId, "org/acme/a/1.0/a-1.0.jar", fileWith("a"));
    }
    return repositoryId;
  }

}
