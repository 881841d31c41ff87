/*
 * Field storage for FileSegments: a fileId string with its own presence flag, and a lazily created
 * list of segments whose presence is derived from the list itself. Each mutator calls loadAndClear
 * before changing state and returns this typed as T, so calls can be chained.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

@SuppressWarnings("serial")
abstract class FileSegmentsBase<T> extends BaseMessage<T> {

    // fileId
    private String f_fileId = null;
    /**
     * Presence is tracked apart from the value, so a fileId set to an empty string still counts as
     * present.
     */
    private boolean b_fileId;
    public boolean hasFileId() {
        return b_fileId;
    }
    public String getFileId() {
        return f_fileId;
    }
    
    
    public T setFileId(String fileId) {
      loadAndClear();
      this.b_fileId = true;
      this.f_fileId = fileId;
      return (T)this;
    }
    
    public void clearFileId() {
      loadAndClear();
      this.b_fileId = false;
      this.f_fileId = null;
    }
    
    // segments
    private List<Segment> f_segments;

    public boolean hasSegments() {
        // A null list and an empty list both mean absent, so adding segments and then removing
        // them all makes the field absent again.
        return f_segments!=null && !f_segments.isEmpty();
    }
    public List<Segment> getSegmentsList() {
        // Created on first access and handed out live; changes made through the returned list do
        // not pass through loadAndClear.
        if( f_segments==null ) {
            f_segments = new ArrayList<Segment>();
        }
        return f_segments;
    }
    
    
    public T setSegmentsList(List<Segment> segments) {
      loadAndClear();
      // Stores the caller's list as given, so later changes to that list show up in this message.
      this.f_segments = segments;
      return (T)this;
    }
    
    public int getSegmentsCount() {
        if( f_segments == null ) 
            return 0;
        return f_segments.size();
    }
    
    public Segment getSegments(int index) {
        // Returns null while no list has been created; otherwise an out-of-range index throws from
        // the list.
        if( f_segments==null )
            return null;
        return f_segments.get(index);
    }
    public T setSegments(int index, Segment value) {
        loadAndClear();
        // Replaces an existing entry only; on an empty list any index throws
        // IndexOutOfBoundsException.
        getSegmentsList().set(index, value);
        return (T)this;
    }
    public T addSegments( Segment value ) {
        loadAndClear();
        getSegmentsList().add(value);
        return (T)this;
    }
    public T addAllSegments( Iterable<? extends Segment> collection ) {
        loadAndClear();
        addAll(collection, getSegmentsList());
        return (T)this;
    }
    public void clearSegments() {
        loadAndClear();
        f_segments = null;
    }
}
