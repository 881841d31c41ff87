/*
 * Holds the transfer message's fields: each scalar pairs a value with a has-flag, and the repeated
 * File list is created lazily and counts as present only when non-empty. Every mutator runs the
 * base class's loadAndClear before changing anything and returns this cast to T for chaining.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

@SuppressWarnings("all")
abstract class TransferMessageBase<T> extends BaseMessage<T>
{
    
    /**
     * Value getMagic returns while hasMagic is false; clearMagic restores it.
     */
    private String f_magic="zRec";
    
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
        f_magic = "zRec";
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
    
    
    /**
     * getTransferTotalSize returns 0 while unset, which cannot be told apart from an explicit 0
     * except through hasTransferTotalSize.
     */
    private long f_transferTotalSize=(long)0;
    
    private boolean b_transferTotalSize;
    
    
    public boolean hasTransferTotalSize() 
    {
        return b_transferTotalSize;
    }
    
    public long getTransferTotalSize() 
    {
        return f_transferTotalSize;
    }
    
    public T setTransferTotalSize(long transferTotalSize) 
    {
        loadAndClear();
        b_transferTotalSize = true;
        f_transferTotalSize = transferTotalSize;
        return (T)this;
    }
    
    public void clearTransferTotalSize() 
    {
        loadAndClear();
        b_transferTotalSize = false;
        f_transferTotalSize = (long)0;
    }
    
    
    private List<File> f_files;
    
    
    /**
     * An empty list created by getFilesList reports false, the same as a null one.
     */
    public boolean hasFiles() 
    {
        return f_files!=null && !f_files.isEmpty();
    }
    
    /**
     * Creates the list on first access, so a read makes the field non-null without making hasFiles
     * true.
     */
    public List<File> getFilesList() 
    {
        if( f_files==null ) {
            f_files = new ArrayList<File>();
        }
        return f_files;
    }
    
    /**
     * Stores the given reference itself; passing null leaves the field as if cleared.
     */
    public T setFilesList(List<File> files) 
    {
        loadAndClear();
        f_files = files;
        return (T)this;
    }
    
    public int getFilesCount() 
    {
        if( f_files==null ) {
        	return 0;
        }
        return f_files.size();
    }
    
    /**
     * Returns null when the list was never created; otherwise index goes straight to the list's
     * get.
     */
    public File getFiles( int index ) 
    {
        if( f_files==null ) {
        	return null;
        }
        return f_files.get(index);
    }
    
    public T setFiles( int index, File value ) 
    {
        loadAndClear();
        getFilesList().set(index, value);
        return (T)this;
    }
    
    public T addFiles( File value ) 
    {
        loadAndClear();
        getFilesList().add(value);
        return (T)this;
    }
    
    public T addAllFiles( Iterable<? extends File> collection ) 
    {
        loadAndClear();
        BaseMessage.addAll(collection, this.getFilesList());
        return (T)this;
    }
    
    public void clearFiles()
    {
        loadAndClear();
        f_files = null;
    }
    
}
