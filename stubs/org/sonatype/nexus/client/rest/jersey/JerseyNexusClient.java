/*
 * Stand-in for the repository server's client library (not fetched): only what this project calls,
 * doing the real work through Jersey and XStream.
 */
package org.sonatype.nexus.client.rest.jersey;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.thoughtworks.xstream.XStream;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import org.sonatype.nexus.client.core.NexusStatus;

/**
 * A client of one server, built on its base URL, speaking XML through the XStream it hands out.
 */
public class JerseyNexusClient
{

  private static final String SERVICE_PATH = "service/local/";

  private final String serviceUrl;

  private final XStream xstream;

  private final Client client;

  /**
   * Unlike the library's client, which is handed its connection details, its XStream and its
   * Jersey client, this stub builds all three from a base URL alone and attaches no credentials to
   * any request.
   */
  public JerseyNexusClient(final String baseUrl) {
    this.serviceUrl = (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + SERVICE_PATH;
    this.xstream = new XStream();
    xstream.alias("status", NexusStatus.class);
    xstream.allowTypes(new Class[]{NexusStatus.class});
    final ClientConfig config = new DefaultClientConfig();
    config.getSingletons().add(new XStreamXmlProvider(xstream));
    this.client = Client.create(config);
  }

  public XStream getXStream() {
    return xstream;
  }

  /**
   * The server's version and edition, which the host checks the subsystem conditions against.
   */
  public NexusStatus getStatus() {
    return serviceResource("status").get(NexusStatus.class);
  }

  public WebResource.Builder serviceResource(final String path) {
    return serviceResource(path, new MultivaluedMapImpl());
  }

  public WebResource.Builder serviceResource(final String path, final MultivaluedMap<String, String> queryParams) {
    return client.resource(resolveServicePath(path)).queryParams(queryParams)
        .type(MediaType.APPLICATION_XML_TYPE).accept(MediaType.APPLICATION_XML_TYPE);
  }

  public String resolveServicePath(final String path) {
    return serviceUrl + path;
  }

  public RuntimeException convert(final UniformInterfaceException e) {
    if (e instanceof ContextAwareUniformInterfaceException) {
      final String message = ((ContextAwareUniformInterfaceException) e).getMessage(e.getResponse().getStatus());
      if (message != null) {
        return new UniformInterfaceException(message, e.getResponse());
      }
    }
    return e;
  }

  public RuntimeException convert(final ClientHandlerException e) {
    return e;
  }

  /**
   * Reads and writes XML bodies of any type but the ones Jersey handles itself, through XStream.
   */
  private static class XStreamXmlProvider
      implements MessageBodyReader<Object>, MessageBodyWriter<Object>
  {

    private final XStream xstream;

    private XStreamXmlProvider(final XStream xstream) {
      this.xstream = xstream;
    }

    private static boolean handles(final Class<?> type, final MediaType mediaType) {
      return mediaType != null && mediaType.isCompatible(MediaType.APPLICATION_XML_TYPE) && type != String.class
          && type != byte[].class && !InputStream.class.isAssignableFrom(type);
    }

    @Override
    public boolean isReadable(final Class<?> type, final Type genericType, final Annotation[] annotations,
                              final MediaType mediaType)
    {
      return handles(type, mediaType);
    }

    @Override
    public Object readFrom(final Class<Object> type, final Type genericType, final Annotation[] annotations,
                           final MediaType mediaType, final MultivaluedMap<String, String> httpHeaders,
                           final InputStream entityStream)
    {
      return xstream.fromXML(new InputStreamReader(entityStream, StandardCharsets.UTF_8));
    }

    @Override
    public boolean isWriteable(final Class<?> type, final Type genericType, final Annotation[] annotations,
                               final MediaType mediaType)
    {
      return handles(type, mediaType);
    }

    @Override
    public long getSize(final Object t, final Class<?> type, final Type genericType, final Annotation[] annotations,
                        final MediaType mediaType)
    {
      return -1;
    }

    @Override
    public void writeTo(final Object t, final Class<?> type, final Type genericType, final Annotation[] annotations,
                        final MediaType mediaType, final MultivaluedMap<String, Object> httpHeaders,
                        final OutputStream entityStream)
    {
      xstream.toXML(t, new OutputStreamWriter(entityStream, StandardCharsets.UTF_8));
    }
  }

}
