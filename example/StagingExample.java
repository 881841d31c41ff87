/*
 * Starts a local repository server stub holding one staging profile, points a Jersey client at it
 * and reads the server status once. It tests each of five staging subsystem factories against that
 * status, creates the subsystems whose condition holds, and keeps the one that implements the V3
 * workflow. That service then runs one full cycle: match a profile, start a staging repository,
 * deploy one artifact, close it, release it and list the repositories. The stub is stopped in the
 * finally block whether or not a step fails.
 */
import com.telralix.nexus.staging.client.Profile;
import com.telralix.nexus.staging.client.ProfileMatchingParameters;
import com.telralix.nexus.staging.client.StagingRepository;
import com.telralix.nexus.staging.client.StagingWorkflowV3Service;
import com.telralix.nexus.staging.client.rest.JerseyStagingProfilesSubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingRuleSetsSubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV1SubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV2SubsystemFactory;
import com.telralix.nexus.staging.client.rest.JerseyStagingWorkflowV3SubsystemFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.sonatype.nexus.client.core.NexusStatus;
import org.sonatype.nexus.client.core.spi.SubsystemFactory;
import org.sonatype.nexus.client.rest.jersey.JerseyNexusClient;
import stubserver.RepositoryServerStub;

/**
 * Does the host's part against the server stand-in: checks each factory's condition on the server's status,
 * creates the subsystems, and runs one staging cycle.
 */
public class StagingExample
{

  public static void main(final String[] args) throws Exception {
    // The stub starts with one profile, id "acme", and the later match and start calls work
    // against it.
    final RepositoryServerStub server = new RepositoryServerStub().withProfile("acme", "Acme releases", "org.acme");
    try {
      final JerseyNexusClient client = new JerseyNexusClient(server.getBaseUrl());
      // This single status object is what every factory's availableWhen condition is tested
      // against below.
      final NexusStatus status = client.getStatus();
      System.out.println("server: " + status.getVersion() + " " + status.getEditionShort());

      final List<SubsystemFactory<?, JerseyNexusClient>> factories = Arrays.asList(
          new JerseyStagingProfilesSubsystemFactory(), new JerseyStagingRuleSetsSubsystemFactory(),
          new JerseyStagingWorkflowV1SubsystemFactory(), new JerseyStagingWorkflowV2SubsystemFactory(),
          new JerseyStagingWorkflowV3SubsystemFactory());
      // Stays null unless some available factory creates a V3 service, and every staging call
      // below needs it set.
      StagingWorkflowV3Service staging = null;
      for (SubsystemFactory<?, JerseyNexusClient> factory : factories) {
        final boolean available = factory.availableWhen().isSatisfiedBy(status);
        System.out.println(factory.getType().getSimpleName() + " available: " + available);
        if (available) {
          final Object subsystem = factory.create(client);
          System.out.println("  created: " + subsystem.getClass().getSimpleName());
          // Only a V3 service is kept; if more than one factory produced one, the last in list
          // order wins.
          if (subsystem instanceof StagingWorkflowV3Service) {
            staging = (StagingWorkflowV3Service) subsystem;
          }
        }
      }
      // Shortens the pause between progress checks to one second, so close and release return soon
      // after their transitions end.
      staging.setProgressPauseDurationSeconds(1);

      // matchProfile returns null when no profile matches, and then profile.id() on the next line
      // would throw.
      final Profile profile =
          staging.matchProfile(new ProfileMatchingParameters("maven2", "org.acme.tools", "hammer", "1.0"));
      System.out.println("matched profile: " + profile.id() + " (" + profile.name() + ")");
      // The returned id names the new staging repository, and every later step uses it; the single
      // tag sent is build=42.
      final String repositoryId = staging.startStaging(profile, "hammer 1.0", Collections.singletonMap("build", "42"));
      System.out.println("started: " + repositoryId + " at " + staging.startedRepositoryBaseUrl(profile, repositoryId));
      // The temporary file is removed when the JVM exits.
      final File artifact = File.createTempFile("hammer", ".jar");
      artifact.deleteOnExit();
      Files.write(artifact.toPath(), "hammer".getBytes(StandardCharsets.UTF_8));
      // The path follows the Maven layout for group org.acme.tools, artifact hammer, version 1.0,
      // the same coordinates used for profile matching.
      staging.deployByRepository(repositoryId, "org/acme/tools/hammer/1.0/hammer-1.0.jar", artifact);
      System.out.println("deployed: org/acme/tools/hammer/1.0/hammer-1.0.jar");
      // Under V3, finishing returns only once the transition has ended, so the type read next
      // shows the closed state.
      staging.finishStagingRepositories("close hammer 1.0", repositoryId);
      System.out.println("closed: " + staging.findRepository(repositoryId).getType());
      staging.releaseStagingRepositories("release hammer 1.0", repositoryId);
      System.out.println("released: " + staging.findRepository(repositoryId).getType());
      for (StagingRepository repository : staging.listStagingRepositories()) {
        System.out.println("repository: " + repository.getId() + " " + repository.getState() + " \""
            + repository.getDescription() + "\" " + repository.getUserAgent());
      }
    }
    finally {
      // Runs on success and on any exception, so the stub never outlives the example.
      server.stop();
    }
  }

}
