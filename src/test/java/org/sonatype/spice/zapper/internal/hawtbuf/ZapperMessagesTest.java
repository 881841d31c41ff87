/*
 * Tests the hawtbuf zapper messages: TransferMessage, File, SegmentsMessage, FileSegments,
 * Segment, SegmentHeader, SegmentFooter and Hash. It covers framed and unframed encode and parse,
 * parse failures that name the missing required field by its nested path, merging, cloning,
 * toString output and skipping unknown fields. The Parser interface lets method references to the
 * static parse methods go into the shared assertion helpers.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ZapperMessagesTest
{

  /**
   * Needed because the parse methods throw the checked InvalidProtocolBufferException, which
   * java.util.function.Function cannot declare.
   */
  private interface Parser<T>
  {
    T parse(byte[] data) throws InvalidProtocolBufferException;
  }

  /**
   * Parses both encodings and compares each with the original; it also compares hash codes, so
   * equal messages must hash the same.
   */
  private static <T> void assertRoundTrip(final T message, final byte[] unframed, final byte[] framed,
                                          final Parser<T> parseUnframed, final Parser<T> parseFramed)
      throws InvalidProtocolBufferException
  {
    assertEquals(message, parseUnframed.parse(unframed));
    assertEquals(message, parseFramed.parse(framed));
    assertEquals(message.hashCode(), parseFramed.parse(framed).hashCode());
  }

  /**
   * Passes only if parsing throws and the message contains the field path; the message is used as
   * the assertion text, so a failure shows what was reported.
   */
  private static void assertParseFails(final Parser<?> parser, final byte[] data, final String missingField) {
    try {
      parser.parse(data);
      fail("parsed a message missing " + missingField);
    }
    catch (InvalidProtocolBufferException e) {
      assertTrue(e.getMessage(), e.getMessage().contains(missingField));
    }
  }

  private static byte[] withUnknownField(final byte[] unframed) {
    // field 15, length-delimited, whose payload would read as field 1 "old" and field 2 {1}
    final byte[] unknown = {122, 8, 10, 3, 'o', 'l', 'd', 18, 1, 1};
    // copyOf keeps the encoded bytes and pads with zeros; arraycopy then overwrites that padding
    // with the extra field.
    final byte[] data = Arrays.copyOf(unframed, unframed.length + unknown.length);
    System.arraycopy(unknown, 0, data, unframed.length, unknown.length);
    return data;
  }

  private static File file(final String fileId, final String path, final long length) {
    return new File().setFileId(fileId).setPath(path).setLength(length);
  }

  private static TransferMessage transfer() {
    return new TransferMessage().setMagic("zRec").setTransferId("t1").setTransferTotalSize(300)
        .addFiles(file("f1", "a/b.jar", 100)).addFiles(file("f2", "a/b.pom", 200));
  }

  @Test
  public void transferManifestRoundTripsFramedAndUnframed() throws Exception {
    final TransferMessage message = transfer();
    assertRoundTrip(message, message.toUnframedByteArray(), message.toFramedByteArray(),
        TransferMessage::parseUnframed, TransferMessage::parseFramed);
    assertEquals("a/b.pom", TransferMessage.parseUnframed(message.toUnframedByteArray()).getFiles(1).getPath());
    // Repeated nested messages print as "files[i] {" with their fields indented by two spaces.
    assertTrue(message.toString().contains("files[1] {\n  fileId: f2\n  path: a/b.pom\n  length: 200\n}\n"));
  }

  @Test
  public void transferManifestMissingRequiredFieldsFailParse() {
    // Magic and total size are set, so transferId is the only required field left missing.
    // Encoding still succeeds; only parsing checks required fields.
    assertParseFails(TransferMessage::parseUnframed,
        new TransferMessage().setMagic("zRec").setTransferTotalSize(0).toUnframedByteArray(), "transferId");
    final TransferMessage missingPath = transfer();
    // getFilesList() returns the live nested File, so clearing its path changes the message about
    // to be encoded.
    missingPath.getFilesList().get(0).clearPath();
    assertParseFails(TransferMessage::parseFramed, missingPath.toFramedByteArray(), "files[0]path");
    // Length is missing here even though an unset length reads as 0, because its presence flag is
    // false.
    assertParseFails(File::parseUnframed, new File().setFileId("f").setPath("p").toUnframedByteArray(), "length");
  }

  @Test
  public void transferManifestMergeAppendsFilesAndCloneCopies() {
    // Merging overwrites a field set in the argument (transferId becomes t2) and appends the
    // argument's files after the existing ones.
    final TransferMessage merged = transfer().mergeFrom(new TransferMessage().setTransferId("t2")
        .addFiles(file("f3", "c.jar", 3)));
    assertEquals("t2", merged.getTransferId());
    assertEquals(Arrays.asList("f1", "f2", "f3"), Arrays.asList(merged.getFiles(0).getFileId(),
        merged.getFiles(1).getFileId(), merged.getFiles(2).getFileId()));

    final TransferMessage clone = merged.clone();
    assertEquals(merged, clone);
    // The clone copies nested messages, so editing the clone's file below leaves the original's
    // path as a/b.jar.
    assertNotSame(merged.getFiles(0), clone.getFiles(0));
    clone.getFiles(0).setPath("changed");
    assertEquals("a/b.jar", merged.getFiles(0).getPath());
  }

  private static SegmentsMessage segments() {
    return new SegmentsMessage().setMagic("zSeg").setTransferId("t1")
        .addFileSegments(new FileSegments().setFileId("f1")
            .addSegments(new Segment().setSegmentId("s1").setOffset(0).setLength(64))
            .addSegments(new Segment().setSegmentId("s2").setOffset(64).setLength(36)));
  }

  @Test
  public void segmentListRoundTripsAndChecksRequiredFields() throws Exception {
    final SegmentsMessage message = segments();
    assertRoundTrip(message, message.toUnframedByteArray(), message.toFramedByteArray(),
        SegmentsMessage::parseUnframed, SegmentsMessage::parseFramed);
    assertEquals(64, SegmentsMessage.parseFramed(message.toFramedByteArray()).getFileSegments(0).getSegments(1)
        .getOffset());

    final SegmentsMessage missingLength = segments();
    // The error path joins both levels of nesting with their indexes:
    // fileSegments[0]segments[1]length.
    missingLength.getFileSegments(0).getSegments(1).clearLength();
    assertParseFails(SegmentsMessage::parseUnframed, missingLength.toUnframedByteArray(),
        "fileSegments[0]segments[1]length");
    assertParseFails(FileSegments::parseUnframed, new FileSegments().toUnframedByteArray(), "fileId");

    // Merging two equal messages appends rather than combining by fileId, so the result has 2
    // entries.
    final SegmentsMessage merged = segments().mergeFrom(segments());
    assertEquals(2, merged.getFileSegmentsCount());
    assertEquals(message, segments().clone());
  }

  @Test
  public void segmentHeaderAndFooterRoundTripKeepingOrder() throws Exception {
    final SegmentHeader header = new SegmentHeader().setMagic("zSeh").setFileId("f1").setSegmentId("s1")
        .setSegmentOffset(64).setSegmentLength(36).addFilters("gzip").addFilters("aes").addFilters("gzip");
    assertRoundTrip(header, header.toUnframedByteArray(), header.toFramedByteArray(),
        SegmentHeader::parseUnframed, SegmentHeader::parseFramed);
    assertEquals(Arrays.asList("gzip", "aes", "gzip"),
        SegmentHeader.parseUnframed(header.toUnframedByteArray()).getFiltersList());
    // Every other field is set, so segmentOffset is the only one the parse can report as missing.
    assertParseFails(SegmentHeader::parseUnframed, new SegmentHeader().setMagic("zSeh").setFileId("f1")
        .setSegmentId("s1").setSegmentLength(1).toUnframedByteArray(), "segmentOffset");

    final SegmentFooter footer = new SegmentFooter().setMagic("zSef")
        .addHashes(new Hash().setHashAlg("SHA1").setHashBytes(new Buffer("abc".getBytes(StandardCharsets.UTF_8))))
        .addHashes(new Hash().setHashAlg("MD5").setHashBytes(new Buffer(new byte[]{1, 2})));
    assertRoundTrip(footer, footer.toUnframedByteArray(), footer.toFramedByteArray(),
        SegmentFooter::parseUnframed, SegmentFooter::parseFramed);
    assertEquals("MD5", SegmentFooter.parseFramed(footer.toFramedByteArray()).getHashes(1).getHashAlg());
    // toString prints the scalar fields first, then each repeated Hash as an indented block.
    assertTrue(footer.toString().startsWith("magic: zSef\nhashes[0] {\n  hashAlg: SHA1\n"));
    assertParseFails(SegmentFooter::parseUnframed,
        new SegmentFooter().setMagic("zSef").addHashes(new Hash().setHashAlg("MD5")).toUnframedByteArray(),
        "hashes[0]hashBytes");
  }

  @Test
  public void unknownFieldsAreSkippedWhenParsing() throws Exception {
    // Each message type, nested ones included, must parse back equal to the original after the
    // extra field is appended to its encoding.
    final TransferMessage transfer = transfer();
    assertEquals(transfer, TransferMessage.parseUnframed(withUnknownField(transfer.toUnframedByteArray())));
    final File file = transfer.getFiles(0);
    assertEquals(file, File.parseUnframed(withUnknownField(file.toUnframedByteArray())));
    final SegmentsMessage segments = segments();
    assertEquals(segments, SegmentsMessage.parseUnframed(withUnknownField(segments.toUnframedByteArray())));
    final FileSegments fileSegments = segments.getFileSegments(0);
    assertEquals(fileSegments, FileSegments.parseUnframed(withUnknownField(fileSegments.toUnframedByteArray())));
    final Segment segment = fileSegments.getSegments(1);
    assertEquals(segment, Segment.parseUnframed(withUnknownField(segment.toUnframedByteArray())));
    final SegmentHeader header = new SegmentHeader().setMagic("zSeh").setFileId("f1").setSegmentId("s1")
        .setSegmentOffset(0).setSegmentLength(1);
    assertEquals(header, SegmentHeader.parseUnframed(withUnknownField(header.toUnframedByteArray())));
    final Hash hash = new Hash().setHashAlg("MD5").setHashBytes(new Buffer(new byte[]{1, 2}));
    assertEquals(hash, Hash.parseUnframed(withUnknownField(hash.toUnframedByteArray())));
    final SegmentFooter footer = new SegmentFooter().setMagic("zSef").addHashes(hash);
    assertEquals(footer, SegmentFooter.parseUnframed(withUnknownField(footer.toUnframedByteArray())));
  }

}
