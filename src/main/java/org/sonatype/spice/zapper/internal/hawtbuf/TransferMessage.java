/*
 * Protocol-buffer message carrying a magic string, a transfer id, a 64-bit total size and a
 * repeated list of File messages, with field storage in TransferMessageBase and framing and
 * caching from hawtbuf's BaseMessage. writeUnframed emits fields 1, 2, 3 and 10 in order,
 * mergeUnframed reads them back, and serializedSizeUnframed must count exactly what writeUnframed
 * emits. A field counts only when its has-method is true, which drives missingFields, equality,
 * hashing and the text form alike.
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
public final class TransferMessage extends TransferMessageBase<TransferMessage>
{
    /**
     * magic, transferId and transferTotalSize are required and reported whenever their has-flags
     * are false; the list is optional, but names missing from each element are qualified through
     * prefix with "files[i]".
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
        if( !hasTransferTotalSize() ) {
            missingFields.add("transferTotalSize");
        }
        if( hasFiles() ) {
            List<File> l = getFilesList();
            for( int i=0; i < l.size(); i++ ) {
                try {
                    l.get(i).assertInitialized();
                }
                catch(UninitializedMessageException e) {
                    missingFields.addAll(prefix(e.getMissingFields(), "files["+i+"]"));
                }
            }
        }
        
        return missingFields;
    }
    
    /**
     * Afterwards magic holds its default, the size is 0 with its flag off, and the list reference
     * is null.
     */
    public void clear() 
    {
        super.clear();
        
        clearMagic();
        clearTransferId();
        clearTransferTotalSize();
        clearFiles();
    }
    
    public TransferMessage clone() 
    {
        return new TransferMessage().mergeFrom(this);
    }
    
    /**
     * Present scalars of other overwrite this message's values; list elements are cloned and
     * appended after existing ones, so merging twice doubles the list.
     */
    public TransferMessage mergeFrom(TransferMessage other) 
    {
        if( other.hasMagic() ) {
            setMagic(other.getMagic());
        }
        if( other.hasTransferId() ) {
            setTransferId(other.getTransferId());
        }
        if( other.hasTransferTotalSize() ) {
            setTransferTotalSize(other.getTransferTotalSize());
        }
        if( other.hasFiles() ) {
            for( File element: other.getFilesList() ) {
                getFilesList().add(element.clone());
            }
        }
        
        return this;
    }
    
    /**
     * Returns the cached value unless memoizedSerializedSize is -1. The total size is a varint:
     * 1000 needs 2 varint bytes plus 1 tag byte, 3 in all, while any negative value takes 10
     * varint bytes.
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
        
        if( hasTransferTotalSize() ) {
            size += CodedOutputStream.computeInt64Size(3, getTransferTotalSize());
        }
        
        if( hasFiles() ) {
            for (File i : getFilesList()) {
                size += computeMessageSize(10, i);
            }
        }
        
        memoizedSerializedSize = size;
        return size;
    }
    
    
    /**
     * Loops until a tag of 0 (end of input) or one with low three bits 4 (end-group), without
     * checking required fields. Tag = field * 8 + wire type: 10 and 18 are string fields 1 and 2,
     * 24 is field 3 as a varint int64, and 82 is field 10, a nested File read with mergeFramed and
     * appended; unknown tags are skipped and repeated scalars keep their last value.
     */
    public TransferMessage mergeUnframed(CodedInputStream input) throws IOException 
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
                case 24: {
                    setTransferTotalSize(input.readInt64());
                    break;
                }
                case 82: {
                    getFilesList().add(new File().mergeFramed(input));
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
        if(hasTransferTotalSize()) {
            output.writeInt64(3, getTransferTotalSize());
        }
        if(hasFiles()) {
            for (File i : getFilesList()) {
                writeMessage(output, 10, i);
            }
        }
    }
    
    /**
     * Each parse variant starts from a new instance and ends with checktInitialized; Unframed
     * forms read raw fields to the end of input, Framed forms go through mergeFramed as nested
     * File elements do.
     */
    public static TransferMessage parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException 
    {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static TransferMessage parseUnframed(Buffer data) throws InvalidProtocolBufferException 
    {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static TransferMessage parseUnframed(byte[] data) throws InvalidProtocolBufferException 
    {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static TransferMessage parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException
    {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }
    
    public static TransferMessage parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException 
    {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }
    
    public static TransferMessage parseFramed(Buffer data) throws InvalidProtocolBufferException 
    {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }
    
    public static TransferMessage parseFramed(byte[] data) throws InvalidProtocolBufferException 
    {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }
    
    public static TransferMessage parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException
    {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }
    
    
    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    
    /**
     * Nested File elements are indented two spaces per level between "files[i] {" and "}".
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
        if(hasTransferTotalSize()) {
            sb.append(prefix + "transferTotalSize: ");
            sb.append(getTransferTotalSize());
            sb.append("\n");
        }
        if(hasFiles()) {
              List<File> l = getFilesList();
              for( int i=0; i < l.size(); i++ ) {
                  sb.append(prefix+"files["+i+"] {\n");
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
        
        if( obj == null || obj.getClass() != TransferMessage.class )
            return false;
        
        return equals((TransferMessage)obj);
    }
    
    /**
     * Has-flags must match on both sides and present values must be equal; the size is a primitive
     * compared with !=, and a null list equals an empty one.
     */
    public boolean equals(TransferMessage obj) 
    {
        if( hasMagic() ^ obj.hasMagic() )
            return false;
        if( hasMagic() && !getMagic().equals(obj.getMagic()) )
            return false;
        if( hasTransferId() ^ obj.hasTransferId() )
            return false;
        if( hasTransferId() && !getTransferId().equals(obj.getTransferId()) )
            return false;
        if( hasTransferTotalSize() ^ obj.hasTransferTotalSize() )
            return false;
        if( hasTransferTotalSize() && getTransferTotalSize() != obj.getTransferTotalSize() )
            return false;
        if( hasFiles() ^ obj.hasFiles() )
            return false;
        if( hasFiles() && !getFilesList().equals(obj.getFilesList()) )
            return false;
        
        return true;
    }
    
    /**
     * Each present field folds in its own constant XOR the value's hash; the size goes through
     * Long.hashCode, (int)(v ^ (v >>> 32)), so 5 contributes 5, and absent fields leave the seed
     * unchanged.
     */
    public int hashCode() 
    {
        int rc = 0x5425e97c;
        if( hasMagic() )
            rc ^= 0x046ab98d ^ getMagic().hashCode();
        if( hasTransferId() )
            rc ^= 0xfdc4e86 ^ getTransferId().hashCode();
        if( hasTransferTotalSize() )
            rc ^= 0x15bd4d9a ^ new Long(getTransferTotalSize()).hashCode();
        if( hasFiles() )
            rc ^= 0x040bca57 ^ getFilesList().hashCode();
        
        return rc;
    }
}
