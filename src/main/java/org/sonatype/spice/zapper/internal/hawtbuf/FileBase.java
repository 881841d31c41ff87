/*
 * Stores the three fields of a File message (fileId, path and length), each paired with a boolean
 * flag so the has methods can tell an unset field from a set one. Every setter and clearer first
 * calls loadAndClear() inherited from BaseMessage and only then changes the flag and value.
 * Setters return this cast to T, so calls chain on the concrete type, as in new
 * File().setFileId(..).setPath(..).setLength(..). Clearing sets the flag to false and puts the
 * value back to null or 0L.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage for File. length holds 0 until set but reports absent through its flag.
 */
@SuppressWarnings("serial")
abstract class FileBase<T> extends BaseMessage<T> {

    // fileId
    private String f_fileId = null;
    private boolean b_fileId;
    public boolean hasFileId() {
        return b_fileId;
    }
    /**
     * Returns null while unset, the same as after setFileId(null), so hasFileId() is the only way
     * to tell those two apart.
     */
    public String getFileId() {
        return f_fileId;
    }
    
    
    public T setFileId(String fileId) {
      loadAndClear();
      this.b_fileId = true;
      this.f_fileId = fileId;
      // The unchecked cast depends on T being the concrete subclass, so the chained call keeps
      // that subclass's methods.
      return (T)this;
    }
    
    public void clearFileId() {
      loadAndClear();
      this.b_fileId = false;
      this.f_fileId = null;
    }
    
    // path
    private String f_path = null;
    private boolean b_path;
    public boolean hasPath() {
        return b_path;
    }
    public String getPath() {
        return f_path;
    }
    
    
    public T setPath(String path) {
      loadAndClear();
      this.b_path = true;
      this.f_path = path;
      return (T)this;
    }
    
    public void clearPath() {
      loadAndClear();
      this.b_path = false;
      this.f_path = null;
    }
    
    // length
    private long f_length = 0L;
    private boolean b_length;
    public boolean hasLength() {
        return b_length;
    }
    /**
     * A parse counts length as missing while this flag is false, even though the value reads 0
     * (ZapperMessagesTest expects "length" in the error).
     */
    public long getLength() {
        return f_length;
    }
    
    
    public T setLength(long length) {
      loadAndClear();
      this.b_length = true;
      this.f_length = length;
      return (T)this;
    }
    
    public void clearLength() {
      loadAndClear();
      this.b_length = false;
      this.f_length = 0L;
    }
}
