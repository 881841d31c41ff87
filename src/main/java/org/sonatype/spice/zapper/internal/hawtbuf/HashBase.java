/*
 * Field storage for Hash: each of the two fields keeps its value next to a presence flag. Setters
 * call loadAndClear, raise the flag and return this as T, and the clear methods drop the flag and
 * reset the value to null.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.BaseMessage;

@SuppressWarnings("serial")
abstract class HashBase<T> extends BaseMessage<T> {

    // hashAlg
    private String f_hashAlg = null;
    private boolean b_hashAlg;
    public boolean hasHashAlg() {
        return b_hashAlg;
    }
    public String getHashAlg() {
        return f_hashAlg;
    }
    
    
    public T setHashAlg(String hashAlg) {
      loadAndClear();
      this.b_hashAlg = true;
      this.f_hashAlg = hashAlg;
      return (T)this;
    }
    
    public void clearHashAlg() {
      loadAndClear();
      this.b_hashAlg = false;
      this.f_hashAlg = null;
    }
    
    // hashBytes
    private Buffer f_hashBytes = null;
    /**
     * Presence is defined by this flag, not by a null test on the value.
     */
    private boolean b_hashBytes;
    public boolean hasHashBytes() {
        return b_hashBytes;
    }
    public Buffer getHashBytes() {
        return f_hashBytes;
    }
    
    
    public T setHashBytes(Buffer hashBytes) {
      loadAndClear();
      this.b_hashBytes = true;
      this.f_hashBytes = hashBytes;
      return (T)this;
    }
    
    public void clearHashBytes() {
      loadAndClear();
      this.b_hashBytes = false;
      this.f_hashBytes = null;
    }
}
