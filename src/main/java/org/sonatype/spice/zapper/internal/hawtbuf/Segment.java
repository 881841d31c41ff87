/*
 * Protobuf-style message describing one segment: a string segmentId (field 1) and two 64-bit
 * values, offset (field 2) and length (field 3), all required. FileSegments nests these as its
 * field 2, reads each one with mergeFramed and prints each one with toString under an indented
 * prefix. The static parse methods feed mergeUnframed or mergeFramed, and serializedSizeUnframed
 * and writeUnframed measure and emit the present fields in field order. The remaining methods read
 * the presence-flagged fields of SegmentBase.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.CodedInputStream;
import org.fusesource.hawtbuf.proto.CodedOutputStream;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;

@SuppressWarnings("serial")
public final class Segment extends SegmentBase<Segment> {
    
    @Override
    public ArrayList<String> missingFields() {
        // All three fields are required; a fresh Segment reports "segmentId", "offset" and
        // "length", in that order.
        ArrayList<String> missingFields = super.missingFields();
        if( !hasSegmentId() ) 
          missingFields.add("segmentId");
        if( !hasOffset() ) 
          missingFields.add("offset");
        if( !hasLength() ) 
          missingFields.add("length");
        return missingFields;
    }
    public void clear() {
        super.clear();
        clearSegmentId();
        clearOffset();
        clearLength();
    }
    public Segment clone(){
      return new Segment().mergeFrom(this);
    }
    /**
     * Copies only the fields other has and leaves the rest as they were; clone relies on this by
     * starting from an empty Segment.
     */
    public Segment mergeFrom(Segment other) {
        if( other.hasSegmentId() ) {
            setSegmentId(other.getSegmentId());
        }
        if( other.hasOffset() ) {
            setOffset(other.getOffset());
        }
        if( other.hasLength() ) {
            setLength(other.getLength());
        }
        return this;
    }
    public int serializedSizeUnframed() {
        // -1 means nothing is cached; otherwise the size from an earlier call is returned.
        if( memoizedSerializedSize != -1 ) 
          return memoizedSerializedSize;
        
        int size=0;
        if( hasSegmentId() ) {
            size += CodedOutputStream.computeStringSize(1, getSegmentId());
        }
        if( hasOffset() ) {
            // int64 uses varint encoding, so a negative offset costs ten bytes after the tag,
            // while a small one such as 5 costs one.
            size += CodedOutputStream.computeInt64Size(2, getOffset());
        }
        if( hasLength() ) {
            size += CodedOutputStream.computeInt64Size(3, getLength());
        }
        memoizedSerializedSize = size;
        return size;
    }
    
    public Segment mergeUnframed(CodedInputStream input) throws IOException {
        while (true) {
            // The tag value is (field << 3) | wire type, and 0 marks the end of input.
            int tag = input.readTag();
            // an end-group tag ends this message
            if( (tag&0x07) == 4 ) {
                return this;
            }
            switch( tag ) {
                case 0:
                    return this;
                // Unknown tags are skipped.
                default: 
                    input.skipField(tag);
                    break;
                
                // 10 is field 1 with wire type 2 (length-delimited).
                case 10: {
                    setSegmentId(input.readString());
                    break;
                }
                // 16 is field 2 with wire type 0 (varint).
                case 16: {
                    setOffset(input.readInt64());
                    break;
                }
                // 24 is field 3 with wire type 0 (varint).
                case 24: {
                    setLength(input.readInt64());
                    break;
                }
            }
        }
    }
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if( hasSegmentId() ) {
            output.writeString(1, getSegmentId());
        }
        if( hasOffset() ) {
            output.writeInt64(2, getOffset());
        }
        if( hasLength() ) {
            output.writeInt64(3, getLength());
        }
    }
    
    
    /**
     * Every parse overload builds a fresh Segment, merges the input (unframed as a bare field
     * sequence, framed through mergeFramed) and passes the result through checktInitialized.
     */
    public static Segment parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }
    
    public static Segment parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }
    
    public static Segment parseUnframed(byte []data) throws InvalidProtocolBufferException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }
    
    public static Segment parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }
    
    public static Segment parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeFramed(data).checktInitialized();
    }
    
    public static Segment parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new Segment().mergeFramed(data).checktInitialized();
    }
    
    public static Segment parseFramed(byte []data) throws InvalidProtocolBufferException {
        return new Segment().mergeFramed(data).checktInitialized();
    }
    
    public static Segment parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeFramed(data).checktInitialized();
    }
    
    @Override
    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    /**
     * The prefix lets FileSegments indent these lines inside its "segments[i] { }" block.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
      if (hasSegmentId()) {
        sb.append(prefix+"segmentId: ");
        sb.append(getSegmentId());
        sb.append("\n");
      }
      if (hasOffset()) {
        sb.append(prefix+"offset: ");
        sb.append(getOffset());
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
        // Only an exact class match can compare equal.
        if( obj!=null && obj.getClass()==Segment.class )
          return equals((Segment)obj);
        return false;
    }
    
    public boolean equals(Segment obj) {
      
        if( hasSegmentId() ^ obj.hasSegmentId() )
          return false;
        if( hasSegmentId() && !getSegmentId().equals(obj.getSegmentId()) )
          return false;
        if( hasOffset() ^ obj.hasOffset() )
          return false;
        // The longs compare by value, while segmentId uses String.equals.
        if( hasOffset() && getOffset() != obj.getOffset() )
          return false;
        if( hasLength() ^ obj.hasLength() )
          return false;
        if( hasLength() && getLength() != obj.getLength() )
          return false;
      
        return true;
    }
    
    public int hashCode() {
        // A fixed seed is XORed with a per-field constant and the field's hash for each present
        // field; Long.hashCode folds the high and low 32 bits together, so an offset of 5
        // contributes 5.
        int rc = -656591085;
        if( hasSegmentId() ) {
          rc ^= 0x166bc78e ^ getSegmentId().hashCode();
        }
        if( hasOffset() ) {
          rc ^= 0x8c9c50b3 ^ new Long(getOffset()).hashCode();
        }
        if( hasLength() ) {
          rc ^= 0x87732706 ^ new Long(getLength()).hashCode();
        }
        return rc;
    }
}
