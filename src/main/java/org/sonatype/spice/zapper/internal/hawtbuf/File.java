/*
 * Protocol-buffer message for one file of a transfer, with a string fileId (field 1), a string
 * path (field 2) and an int64 length (field 3). FileBase provides field storage and the has, get,
 * set and clear accessors; this class adds the required-field list, merging, size calculation,
 * wire encoding, parsing, text form and equality on top of them. Each static parse helper merges
 * its input into a new instance and then passes it through checktInitialized.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.CodedInputStream;
import org.fusesource.hawtbuf.proto.CodedOutputStream;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;

/**
 * One file of a transfer. fileId, path and length are all required.
 */
@SuppressWarnings("serial")
public final class File extends FileBase<File> {
    
    /**
     * Appends each unset field to the base class's list in field order, so an instance with only
     * path set adds fileId and then length.
     */
    @Override
    public ArrayList<String> missingFields() {
        ArrayList<String> missingFields = super.missingFields();
        if( !hasFileId() ) 
          missingFields.add("fileId");
        if( !hasPath() ) 
          missingFields.add("path");
        if( !hasLength() ) 
          missingFields.add("length");
        return missingFields;
    }
    /**
     * Clears the base state first, then each field.
     */
    public void clear() {
        super.clear();
        clearFileId();
        clearPath();
        clearLength();
    }
    /**
     * Copies by merging into an empty instance, so only set fields carry over; the strings are
     * shared, being immutable.
     */
    public File clone(){
      return new File().mergeFrom(this);
    }
    /**
     * Only fields set on other overwrite this one: {fileId a, path p} merged with {path q} gives
     * {fileId a, path q}.
     */
    public File mergeFrom(File other) {
        if( other.hasFileId() ) {
            setFileId(other.getFileId());
        }
        if( other.hasPath() ) {
            setPath(other.getPath());
        }
        if( other.hasLength() ) {
            setLength(other.getLength());
        }
        return this;
    }
    public int serializedSizeUnframed() {
        // A value of -1 means no size has been cached yet; otherwise the cached size is returned
        // as is.
        if( memoizedSerializedSize != -1 ) 
          return memoizedSerializedSize;
        
        // Each present field adds its tag, length prefix and bytes; fileId "ab" costs 1 + 1 + 2 =
        // 4 bytes.
        int size=0;
        if( hasFileId() ) {
            size += CodedOutputStream.computeStringSize(1, getFileId());
        }
        if( hasPath() ) {
            size += CodedOutputStream.computeStringSize(2, getPath());
        }
        if( hasLength() ) {
            // length is written as a varint, so a negative value takes ten bytes after its tag.
            size += CodedOutputStream.computeInt64Size(3, getLength());
        }
        memoizedSerializedSize = size;
        return size;
    }
    
    public File mergeUnframed(CodedInputStream input) throws IOException {
        while (true) {
            // readTag gives 0 at end of input, which case 0 turns into a normal return.
            int tag = input.readTag();
            // an end-group tag ends this message
            if( (tag&0x07) == 4 ) {
                return this;
            }
            // 10 is field 1 and 18 is field 2, both strings; 24 is field 3, a varint int64.
            switch( tag ) {
                case 0:
                    return this;
                default: 
                    // Unknown tags are skipped rather than rejected, so input with extra fields
                    // still parses.
                    input.skipField(tag);
                    break;
                
                case 10: {
                    // If a field number appears twice, the last value read wins.
                    setFileId(input.readString());
                    break;
                }
                case 18: {
                    setPath(input.readString());
                    break;
                }
                case 24: {
                    setLength(input.readInt64());
                    break;
                }
            }
        }
    }
    /**
     * Writes set fields in number order with the same tags mergeUnframed reads, so the output
     * reads back into an equal File.
     */
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if( hasFileId() ) {
            output.writeString(1, getFileId());
        }
        if( hasPath() ) {
            output.writeString(2, getPath());
        }
        if( hasLength() ) {
            output.writeInt64(3, getLength());
        }
    }
    
    
    /**
     * Unframed parsers read bare fields until end of input; the Framed ones go through mergeFramed
     * instead.
     */
    public static File parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    
    public static File parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    
    public static File parseUnframed(byte []data) throws InvalidProtocolBufferException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    
    public static File parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    
    public static File parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeFramed(data).checktInitialized();
    }
    
    public static File parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new File().mergeFramed(data).checktInitialized();
    }
    
    public static File parseFramed(byte []data) throws InvalidProtocolBufferException {
        return new File().mergeFramed(data).checktInitialized();
    }
    
    public static File parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeFramed(data).checktInitialized();
    }
    
    @Override
    public String toString() {
        // One line per set field, for example "fileId: 7", then "path: a.jar", each ending in a
        // newline.
        return toString(new StringBuilder(), "").toString();
    }
    /**
     * The prefix is put before each field name, and unset fields print nothing.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
      if (hasFileId()) {
        sb.append(prefix+"fileId: ");
        sb.append(getFileId());
        sb.append("\n");
      }
      if (hasPath()) {
        sb.append(prefix+"path: ");
        sb.append(getPath());
        sb.append("\n");
      }
      if (hasLength()) {
        sb.append(prefix+"length: ");
        sb.append(getLength());
        sb.append("\n");
      }
      return sb;
    }
    
    @Override
    public boolean equals(Object obj) {
        if( obj==this )
          return true;
        // Anything other than an exact File, or null, is unequal.
        if( obj!=null && obj.getClass()==File.class )
          return equals((File)obj);
        return false;
    }
    
    /**
     * Fields match when both are unset, or both set with equal values; XOR of the has flags
     * catches a field set on one side only.
     */
    public boolean equals(File obj) {
      
        if( hasFileId() ^ obj.hasFileId() )
          return false;
        if( hasFileId() && !getFileId().equals(obj.getFileId()) )
          return false;
        if( hasPath() ^ obj.hasPath() )
          return false;
        if( hasPath() && !getPath().equals(obj.getPath()) )
          return false;
        if( hasLength() ^ obj.hasLength() )
          return false;
        if( hasLength() && getLength() != obj.getLength() )
          return false;
      
        return true;
    }
    
    /**
     * Starts from a fixed seed and XORs in a per-field constant plus the value's hash for each set
     * field, so equal objects hash alike; for length 3 the Long hash is 3.
     */
    public int hashCode() {
        int rc = 2189775;
        if( hasFileId() ) {
          rc ^= 0x7d6d7bd7 ^ getFileId().hashCode();
        }
        if( hasPath() ) {
          rc ^= 0x25a0d1c7 ^ getPath().hashCode();
        }
        if( hasLength() ) {
          rc ^= 0x87732706 ^ new Long(getLength()).hashCode();
        }
        return rc;
    }
}
