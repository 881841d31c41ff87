/*
 * Field storage for Segment: segmentId, offset and length each pair a value with a presence flag.
 * Setters call loadAndClear, raise the flag and return this as T for chaining. The clear methods
 * call loadAndClear, drop the flag and reset the value to null or 0.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import org.fusesource.hawtbuf.proto.BaseMessage;

@SuppressWarnings("serial")
abstract class SegmentBase<T> extends BaseMessage<T> {

    // segmentId
    private String f_segmentId = null;
    private boolean b_segmentId;
    public boolean hasSegmentId() {
        return b_segmentId;
    }
    public String getSegmentId() {
        return f_segmentId;
    }
    
    
    public T setSegmentId(String segmentId) {
      loadAndClear();
      this.b_segmentId = true;
      this.f_segmentId = segmentId;
      return (T)this;
    }
    
    public void clearSegmentId() {
      loadAndClear();
      this.b_segmentId = false;
      this.f_segmentId = null;
    }
    
    // offset
    private long f_offset = 0L;
    /**
     * The separate flag lets an offset of 0 count as present, which a value test alone could not
     * tell apart from never set, since that also reads 0.
     */
    private boolean b_offset;
    public boolean hasOffset() {
        return b_offset;
    }
    public long getOffset() {
        return f_offset;
    }
    
    
    public T setOffset(long offset) {
      loadAndClear();
      this.b_offset = true;
      this.f_offset = offset;
      return (T)this;
    }
    
    public void clearOffset() {
      loadAndClear();
      this.b_offset = false;
      this.f_offset = 0L;
    }
    
    // length
    private long f_length = 0L;
    /**
     * getLength returns 0 both when set to 0 and when unset, so hasLength is the only way to tell
     * the two apart.
     */
    private boolean b_length;
    public boolean hasLength() {
        return b_length;
    }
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
