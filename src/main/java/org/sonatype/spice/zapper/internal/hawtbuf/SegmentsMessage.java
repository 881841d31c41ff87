/*
 * Protocol-buffer message carrying a magic string, a transfer id and a repeated list of
 * FileSegments messages, with field storage in SegmentsMessageBase and framing and caching from
 * hawtbuf's BaseMessage. writeUnframed emits fields 1, 2 and 10 in order, mergeUnframed reads them
 * back, and serializedSizeUnframed must count exactly what writeUnframed emits. A field counts
 * only when its has-method is true, which drives missingFields, equality, hashing and the text
 * form alike.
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

@SuppressWarnings("all")
public final class SegmentsMessage extends SegmentsMessageBase<SegmentsMessage>
{
    /**
     * magic and transferId are reported whenever their has-flags are false, even though getMagic
     * still returns a default; the list is optional, but each element must be complete, and the
     * names it reports are qualified through prefix with "fileSegments[i]" so a nested gap points
     * to its position.
     */
    @Override
    public ArrayList<String> missingFields()
    {
        ArrayList<String> missingFields = super.missingFields();
        
        if( !hasMagic() ) {
            missingFields.add("magic");
        }
        if( !hasTransferId() ) {
            missingFields.add("transferId");
        }
        if( hasFileSegments() ) {
            List<FileSegments> l = getFileSegmentsList();
            for( int i=0; i < l.size(); i++ ) {
                try {
                    l.get(i).assertInitialized();
                }
                catch(UninitializedMessageException e) {
                    missingFields.addAll(prefix(e.getMissingFields(), "fileSegments["+i+"]"));
                }
            }
        }
        
        return missingFields;
    }
    
    /**
     * Afterwards magic holds its default with the has-flag off, and the list reference is null.
     */
    public void clear() 
    {
        super.clear();
        
        clearMagic();
        clearTransferId();
        clearFileSegments();
    }
    
    /**
     * Merging into an empty instance keeps absent fields absent and clones every list element
     * rather than sharing it.
     */
    public SegmentsMessage clone() 
    {
        return new SegmentsMessage().mergeFrom(this);
    }
    
    /**
     * Present scalar fields of other overwrite this message's values, while list elements are
     * cloned and appended after those already held, so merging the same message twice doubles the
     * list.
     */
    public SegmentsMessage mergeFrom(SegmentsMessage other) 
    {
        if( other.hasMagic() ) {
            setMagic(other.getMagic());
        }
        if( other.hasTransferId() ) {
            setTransferId(other.getTransferId());
        }
        if( other.hasFileSegments() ) {
            for( FileSegments element: other.getFileSegmentsList() ) {
                getFileSegmentsList().add(element.clone());
            }
        }
        
        return this;
    }
    
    /**
     * Returns the cached value unless memoizedSerializedSize is -1; otherwise sums tag, length
     * prefix and bytes for each present field, e.g. magic "zSeg" costs 1 tag byte, 1 length byte
     * and 4 data bytes, 6 in all.
     */
    public int serializedSizeUnframed() 
    {
        if( memoizedSerializedSize != -1)
            return memoizedSerializedSize;
        
        int size=0;
        if( hasMagic() ) {
            size += CodedOutputStream.computeStringSize(1, getMagic());
        }
        
        if( hasTransferId() ) {
            size += CodedOutputStream.computeStringSize(2, getTransferId());
        }
        
        if( hasFileSegments() ) {
            for (FileSegments i : getFileSegmentsList()) {
                size += computeMessageSize(10, i);
            }
        }
        
        memoizedSerializedSize = size;
        return size;
    }
    
    
    /**
     * Loops until a tag of 0 (end of input) or one whose low three bits are 4 (end-group) and does
     * not check required fields. A tag is field number * 8 + wire type: 10 and 18 are fields 1 and
     * 2 as length-delimited strings, 82 is field 10, a nested FileSegments read with mergeFramed
     * and appended; a repeated string keeps its last value and unknown tags are skipped.
     */
    public SegmentsMessage mergeUnframed(CodedInputStream input) throws IOException 
    {
        while (true) {
            int tag = input.readTag();
            if ((tag & 0x07) == 4) {
                return this;
            }
            switch (tag) {
                case 0: return this;
                default: {
                    input.skipField(tag);
                    break;
                }
                case 10: {
                    setMagic(input.readString());
                    break;
                }
                case 18: {
                    setTransferId(input.readString());
                    break;
                }
                case 82: {
                    getFileSegmentsList().add(new FileSegments().mergeFramed(input));
                    break;
                }
            }
        }
    }
    
    /**
     * Absent fields and an empty list emit nothing, so a message with no fields set serializes to
     * zero bytes.
     */
    public void writeUnframed( CodedOutputStream output ) throws IOException
    {
        if(hasMagic()) {
            output.writeString(1, getMagic());
        }
        if(hasTransferId()) {
            output.writeString(2, getTransferId());
        }
        if(hasFileSegments()) {
            for (FileSegments i : getFileSegmentsList()) {
                writeMessage(output, 10, i);
            }
        }
    }
    
    /**
     * Each parse variant starts from a new instance and ends with checktInitialized; Unframed
     * forms read raw fields to the end of input, Framed forms go through mergeFramed as nested
     * elements do.
     */
    public static SegmentsMessage parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException 
    {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static SegmentsMessage parseUnframed(Buffer data) throws InvalidProtocolBufferException 
    {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static SegmentsMessage parseUnframed(byte[] data) throws InvalidProtocolBufferException 
    {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static SegmentsMessage parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException
    {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static SegmentsMessage parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException 
    {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }
    
    public static SegmentsMessage parseFramed(Buffer data) throws InvalidProtocolBufferException 
    {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }
    
    public static SegmentsMessage parseFramed(byte[] data) throws InvalidProtocolBufferException 
    {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }
    
    public static SegmentsMessage parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException
    {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }
    
    
    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    
    /**
     * Nested elements are indented two spaces per level, e.g. "fileSegments[0] {", the element's
     * lines, then "}".
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
        if(hasMagic()) {
            sb.append(prefix + "magic: ");
            sb.append(getMagic());
            sb.append("\n");
        }
        if(hasTransferId()) {
            sb.append(prefix + "transferId: ");
            sb.append(getTransferId());
            sb.append("\n");
        }
        if(hasFileSegments()) {
              List<FileSegments> l = getFileSegmentsList();
              for( int i=0; i < l.size(); i++ ) {
                  sb.append(prefix+"fileSegments["+i+"] {\n");
                  l.get(i).toString(sb, prefix + "  ");
                  sb.append(prefix+"}\n");
              }
        }
        return sb;
    }
    
    
    public boolean equals(Object obj) 
    {
        if( obj == this )
            return true;
        
        if( obj == null || obj.getClass() != SegmentsMessage.class )
            return false;
        
        return equals((SegmentsMessage)obj);
    }
    
    /**
     * Has-flags must match on both sides (the XOR is true when exactly one has the field) and,
     * when both have it, values must be equal; a null list and an empty list both count as absent.
     */
    public boolean equals(SegmentsMessage obj) 
    {
        if( hasMagic() ^ obj.hasMagic() )
            return false;
        if( hasMagic() && !getMagic().equals(obj.getMagic()) )
            return false;
        if( hasTransferId() ^ obj.hasTransferId() )
            return false;
        if( hasTransferId() && !getTransferId().equals(obj.getTransferId()) )
            return false;
        if( hasFileSegments() ^ obj.hasFileSegments() )
            return false;
        if( hasFileSegments() && !getFileSegmentsList().equals(obj.getFileSegmentsList()) )
            return false;
        
        return true;
    }
    
    /**
     * Each present field folds in its own constant XOR the value's hash; absent fields leave the
     * seed unchanged, so messages equal under equals hash alike.
     */
    public int hashCode() 
    {
        int rc = 0xa7153427;
        if( hasMagic() )
            rc ^= 0x046ab98d ^ getMagic().hashCode();
        if( hasTransferId() )
            rc ^= 0xfdc4e86 ^ getTransferId().hashCode();
        if( hasFileSegments() )
            rc ^= 0xfd25b95c ^ getFileSegmentsList().hashCode();
        
        return rc;
    }
}
