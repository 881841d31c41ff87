/*
 * Protobuf-style message naming a hash algorithm (string field 1) and carrying the hash value as
 * raw bytes (field 2), both required. The static parse methods fill a fresh instance through
 * mergeUnframed or mergeFramed, while serializedSizeUnframed and writeUnframed measure and emit
 * the present fields in field order. missingFields, clone, equals, hashCode and toString all read
 * the same two presence-flagged fields kept in HashBase.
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
public final class Hash extends HashBase<Hash> {
    
    @Override
    public ArrayList<String> missingFields() {
        // Both fields are required, so a fresh Hash reports "hashAlg" and "hashBytes".
        ArrayList<String> missingFields = super.missingFields();
        if( !hasHashAlg() ) 
          missingFields.add("hashAlg");
        if( !hasHashBytes() ) 
          missingFields.add("hashBytes");
        return missingFields;
    }
    public void clear() {
        super.clear();
        clearHashAlg();
        clearHashBytes();
    }
    public Hash clone(){
      // The copy holds the same Buffer object as this one, because mergeFrom passes on the
      // reference returned by getHashBytes; changing that Buffer's contents shows in both.
      return new Hash().mergeFrom(this);
    }
    /**
     * Only fields present in other overwrite this one; fields absent there leave the current
     * values alone.
     */
    public Hash mergeFrom(Hash other) {
        if( other.hasHashAlg() ) {
            setHashAlg(other.getHashAlg());
        }
        if( other.hasHashBytes() ) {
            setHashBytes(other.getHashBytes());
        }
        return this;
    }
    public int serializedSizeUnframed() {
        // -1 means no size is cached; any other value was stored by an earlier call.
        if( memoizedSerializedSize != -1 ) 
          return memoizedSerializedSize;
        
        int size=0;
        if( hasHashAlg() ) {
            size += CodedOutputStream.computeStringSize(1, getHashAlg());
        }
        if( hasHashBytes() ) {
            // Counts the tag, the length prefix and the raw bytes of field 2.
            size += CodedOutputStream.computeBytesSize(2, getHashBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }
    
    public Hash mergeUnframed(CodedInputStream input) throws IOException {
        while (true) {
            // readTag returns the field number shifted left three bits OR'd with the wire type, or
            // 0 at the end of input.
            int tag = input.readTag();
            // an end-group tag ends this message
            if( (tag&0x07) == 4 ) {
                return this;
            }
            switch( tag ) {
                case 0:
                    return this;
                // Unrecognised fields are skipped rather than rejected.
                default: 
                    input.skipField(tag);
                    break;
                
                // 10 is field 1 with wire type 2 (length-delimited); a later occurrence replaces
                // an earlier one.
                case 10: {
                    setHashAlg(input.readString());
                    break;
                }
                // 18 is field 2 with wire type 2; the bytes are kept as a Buffer.
                case 18: {
                    setHashBytes(input.readBytes());
                    break;
                }
            }
        }
    }
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if( hasHashAlg() ) {
            output.writeString(1, getHashAlg());
        }
        if( hasHashBytes() ) {
            output.writeBytes(2, getHashBytes());
        }
    }
    
    
    /**
     * Each parse overload creates a fresh Hash, merges the input into it (unframed as a bare field
     * sequence, framed through mergeFramed) and returns it through checktInitialized.
     */
    public static Hash parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    
    public static Hash parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    
    public static Hash parseUnframed(byte []data) throws InvalidProtocolBufferException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    
    public static Hash parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    
    public static Hash parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeFramed(data).checktInitialized();
    }
    
    public static Hash parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new Hash().mergeFramed(data).checktInitialized();
    }
    
    public static Hash parseFramed(byte []data) throws InvalidProtocolBufferException {
        return new Hash().mergeFramed(data).checktInitialized();
    }
    
    public static Hash parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeFramed(data).checktInitialized();
    }
    
    @Override
    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    public StringBuilder toString(StringBuilder sb, String prefix) {
      if (hasHashAlg()) {
        sb.append(prefix+"hashAlg: ");
        sb.append(getHashAlg());
        sb.append("\n");
      }
      if (hasHashBytes()) {
        sb.append(prefix+"hashBytes: ");
        // The Buffer goes through StringBuilder.append(Object), so this text is whatever the
        // Buffer's toString produces.
        sb.append(getHashBytes());
        sb.append("\n");
      }
      return sb;
    }
    
    @Override
    public boolean equals(Object obj) {
        if( obj==this )
          return true;
        // Only an object of exactly this class can compare equal.
        if( obj!=null && obj.getClass()==Hash.class )
          return equals((Hash)obj);
        return false;
    }
    
    public boolean equals(Hash obj) {
      
        if( hasHashAlg() ^ obj.hasHashAlg() )
          return false;
        if( hasHashAlg() && !getHashAlg().equals(obj.getHashAlg()) )
          return false;
        if( hasHashBytes() ^ obj.hasHashBytes() )
          return false;
        // The bytes compare through Buffer.equals.
        if( hasHashBytes() && !getHashBytes().equals(obj.getHashBytes()) )
          return false;
      
        return true;
    }
    
    public int hashCode() {
        // Starts from a fixed seed and XORs in a per-field constant and the field's hash for each
        // present field; with neither field set the result is the seed.
        int rc = 2241838;
        if( hasHashAlg() ) {
          rc ^= 0x8ccb958e ^ getHashAlg().hashCode();
        }
        if( hasHashBytes() ) {
          rc ^= 0x8850a7dd ^ getHashBytes().hashCode();
        }
        return rc;
    }
}
