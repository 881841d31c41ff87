/*
 * Protobuf-style message pairing a required string fileId (field 1) with a repeated list of
 * Segment messages (field 2), built on the field storage of FileSegmentsBase. The static parse
 * methods create an instance and fill it through mergeUnframed or mergeFramed. writeUnframed and
 * serializedSizeUnframed emit and measure the same two fields in the same order, passing each
 * segment to writeMessage and computeMessageSize. missingFields reports a lacking fileId and, by
 * index, any field lacking inside a segment, while clone, equals, hashCode and toString walk the
 * same two fields.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.CodedInputStream;
import org.fusesource.hawtbuf.proto.CodedOutputStream;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;
import org.fusesource.hawtbuf.proto.UninitializedMessageException;

@SuppressWarnings("serial")
public final class FileSegments extends FileSegmentsBase<FileSegments> {
    
    @Override
    public ArrayList<String> missingFields() {
        // Starts from the base class's list, then adds this message's own gaps; segments are
        // optional as a whole, but each segment present must itself be complete.
        ArrayList<String> missingFields = super.missingFields();
        if( !hasFileId() ) 
          missingFields.add("fileId");
        if( hasSegments() ) {
            List<Segment> l = getSegmentsList();
            for( int i=0;i<l.size(); i++) {
                try {
                    l.get(i).assertInitialized();
                } catch (UninitializedMessageException e) {
                    // Nested names pass through prefix together with the index, so a second
                    // segment lacking offset is reported under "segments[1]" rather than as a bare
                    // "offset".
                    missingFields.addAll(prefix(e.getMissingFields(), "segments["+i+"]"));
                }
            }      
        }
        return missingFields;
    }
    public void clear() {
        super.clear();
        clearFileId();
        clearSegments();
    }
    /**
     * Deep copy: a fresh message merged from this one, so the copy's segments are clones rather
     * than shared objects.
     */
    public FileSegments clone(){
      return new FileSegments().mergeFrom(this);
    }
    /**
     * fileId is overwritten when other has one, but segments are appended, not replaced, so
     * merging the same source twice leaves each of its segments in the list twice.
     */
    public FileSegments mergeFrom(FileSegments other) {
        if( other.hasFileId() ) {
            setFileId(other.getFileId());
        }
        if( other.hasSegments() ) {
            for( Segment element: other.getSegmentsList() ) {
                getSegmentsList().add(element.clone());
            }
        }
        return this;
    }
    public int serializedSizeUnframed() {
        // Any value other than -1 is a size cached by an earlier call and is returned without
        // recomputing.
        if( memoizedSerializedSize != -1 ) 
          return memoizedSerializedSize;
        
        int size=0;
        if( hasFileId() ) {
            // Counts the tag, the length prefix and the string bytes of field 1.
            size += CodedOutputStream.computeStringSize(1, getFileId());
        }
        if( hasSegments() ) {
            for( Segment i: getSegmentsList() ) {
                size += computeMessageSize(2, i);
            }
        }
        memoizedSerializedSize = size;
        return size;
    }
    
    public FileSegments mergeUnframed(CodedInputStream input) throws IOException {
        while (true) {
            // A tag packs the field number and wire type as (field << 3) | type; readTag yields 0
            // when the input runs out.
            int tag = input.readTag();
            // an end-group tag ends this message
            if( (tag&0x07) == 4 ) {
                return this;
            }
            switch( tag ) {
                case 0:
                    return this;
                // Unknown tags are skipped, so data carrying extra fields still parses.
                default: 
                    input.skipField(tag);
                    break;
                
                // 10 is field 1 with wire type 2 (length-delimited); a repeated fileId overwrites
                // the earlier one.
                case 10: {
                    setFileId(input.readString());
                    break;
                }
                // 18 is field 2 with wire type 2: each occurrence holds one length-delimited
                // Segment, which is read with mergeFramed and appended.
                case 18: {
                    getSegmentsList().add(new Segment().mergeFramed((input)));
                    break;
                }
            }
        }
    }
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if( hasFileId() ) {
            output.writeString(1, getFileId());
        }
        if( hasSegments() ) {
            for( Segment i: getSegmentsList() ) {
              writeMessage(output, 2, i);
            }
        }
    }
    
    
    /**
     * The unframed overloads treat the input as a bare field sequence; each builds a fresh
     * message, merges into it and returns it through checktInitialized, differing only in input
     * type.
     */
    public static FileSegments parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    
    public static FileSegments parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    
    public static FileSegments parseUnframed(byte []data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    
    public static FileSegments parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    
    /**
     * The framed overloads read the input with mergeFramed instead and otherwise match the
     * unframed ones.
     */
    public static FileSegments parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }
    
    public static FileSegments parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }
    
    public static FileSegments parseFramed(byte []data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }
    
    public static FileSegments parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }
    
    @Override
    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    /**
     * Writes one "name: value" line per present field and each segment as an indexed block whose
     * body is indented two more spaces; with fileId "a" and one segment the text begins "fileId:
     * a\nsegments[0] {\n  segmentId: ...".
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
      if (hasFileId()) {
        sb.append(prefix+"fileId: ");
        sb.append(getFileId());
        sb.append("\n");
      }
      if (hasSegments()) {
        List<Segment> l = getSegmentsList();
        for(int i=0;i < l.size(); i++) {
          sb.append(prefix+"segments["+i+"] {\n");
          l.get(i).toString(sb, prefix+"  ");
          sb.append(prefix+"}\n");
        }
      }
      return sb;
    }
    
    @Override
    public boolean equals(Object obj) {
        if( obj==this )
          return true;
        // Requires the exact class, so an object of any other class never compares equal, even
        // with matching fields.
        if( obj!=null && obj.getClass()==FileSegments.class )
          return equals((FileSegments)obj);
        return false;
    }
    
    public boolean equals(FileSegments obj) {
      
        // Presence must match before values are compared; the segment lists compare element by
        // element, in order, through Segment.equals.
        if( hasFileId() ^ obj.hasFileId() )
          return false;
        if( hasFileId() && !getFileId().equals(obj.getFileId()) )
          return false;
        if( hasSegments() ^ obj.hasSegments() )
          return false;
        if( hasSegments() && !getSegmentsList().equals(obj.getSegmentsList()) )
          return false;
      
        return true;
    }
    
    public int hashCode() {
        // Starts from a fixed seed and XORs in, for each present field, a per-field constant and
        // that field's hash; a message with no fields set hashes to the seed.
        int rc = -47859364;
        if( hasFileId() ) {
          rc ^= 0x7d6d7bd7 ^ getFileId().hashCode();
        }
        if( hasSegments() ) {
          rc ^= 0x42c9abc0 ^ getSegmentsList().hashCode();
        }
        return rc;
    }
}
