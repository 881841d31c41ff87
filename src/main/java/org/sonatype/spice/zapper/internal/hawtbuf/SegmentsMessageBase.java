/*
 * Holds the segments message's fields: each scalar pairs a value with a has-flag, and the repeated
 * FileSegments list is created lazily and counts as present only when non-empty. Every mutator
 * runs the base class's loadAndClear before changing anything and returns this cast to T so calls
 * can be chained.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

@SuppressWarnings("all")
abstract class SegmentsMessageBase<T> extends BaseMessage<T>
{
    
    /**
     * Value getMagic returns while hasMagic is false; clearMagic restores it.
     */
    private String f_magic="zSeg";
    
    private boolean b_magic;
    
    
    public boolean hasMagic() 
    {
        return b_magic;
    }
    
    public String getMagic() 
    {
        return f_magic;
    }
    
    public T setMagic(String magic) 
    {
        loadAndClear();
        b_magic = true;
        f_magic = magic;
        return (T)this;
    }
    
    public void clearMagic() 
    {
        loadAndClear();
        b_magic = false;
        f_magic = "zSeg";
    }
    
    
    private String f_transferId=null;
    
    private boolean b_transferId;
    
    
    public boolean hasTransferId() 
    {
        return b_transferId;
    }
    
    public String getTransferId() 
    {
        return f_transferId;
    }
    
    public T setTransferId(String transferId) 
    {
        loadAndClear();
        b_transferId = true;
        f_transferId = transferId;
        return (T)this;
    }
    
    public void clearTransferId() 
    {
        loadAndClear();
        b_transferId = false;
        f_transferId = null;
    }
    
    
    private List<FileSegments> f_fileSegments;
    
    
    /**
     * An empty list that getFileSegmentsList created reports false, the same as a null one.
     */
    public boolean hasFileSegments() 
    {
        return f_fileSegments!=null && !f_fileSegments.isEmpty();
    }
    
    /**
     * Creates the list on first access, so even a read makes the field non-null without making
     * hasFileSegments true.
     */
    public List<FileSegments> getFileSegmentsList() 
    {
        if( f_fileSegments==null ) {
            f_fileSegments = new ArrayList<FileSegments>();
        }
        return f_fileSegments;
    }
    
    /**
     * Stores the given reference itself; passing null leaves the field as if cleared.
     */
    public T setFileSegmentsList(List<FileSegments> fileSegments) 
    {
        loadAndClear();
        f_fileSegments = fileSegments;
        return (T)this;
    }
    
    public int getFileSegmentsCount() 
    {
        if( f_fileSegments==null ) {
        	return 0;
        }
        return f_fileSegments.size();
    }
    
    /**
     * Returns null when the list was never created; otherwise index goes straight to the list's
     * get.
     */
    public FileSegments getFileSegments( int index ) 
    {
        if( f_fileSegments==null ) {
        	return null;
        }
        return f_fileSegments.get(index);
    }
    
    public T setFileSegments( int index, FileSegments value ) 
    {
        loadAndClear();
        getFileSegmentsList().set(index, value);
        return (T)this;
    }
    
    public T addFileSegments( FileSegments value ) 
    {
        loadAndClear();
        getFileSegmentsList().add(value);
        return (T)this;
    }
    
    public T addAllFileSegments( Iterable<? extends FileSegments> collection ) 
    {
        loadAndClear();
        BaseMessage.addAll(collection, this.getFileSegmentsList());
        return (T)this;
    }
    
    public void clearFileSegments()
    {
        loadAndClear();
        f_fileSegments = null;
    }
    
}
