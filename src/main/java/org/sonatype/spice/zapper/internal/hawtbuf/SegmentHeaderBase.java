/*
 * Stores the header's fields, pairing each scalar with a boolean presence flag and keeping the
 * filters in a lazily created list. Every mutator calls loadAndClear from BaseMessage before it
 * changes any state. Because presence is tracked apart from the value, a field set to its default
 * value, such as an offset of 0, still counts as present.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

@SuppressWarnings("serial")
abstract class SegmentHeaderBase<T> extends BaseMessage<T> {

    /**
     * getMagic returns this default while the field is unset, and clearMagic restores it.
     */
    private String f_magic = "zSeh";
    private boolean b_magic;
    public boolean hasMagic() { return b_magic; }
    public String getMagic() { return f_magic; }
    public T setMagic(String magic) {
        loadAndClear();
        b_magic=true;
        f_magic = magic;
        return (T)this;
    }
    public void clearMagic() {
        loadAndClear();
        b_magic=false;
        f_magic="zSeh";
    }
    /**
     * getFileId returns null until the field is set, and again after clearFileId.
     */
    private String f_fileId = null;
    private boolean b_fileId;
    public boolean hasFileId() { return b_fileId; }
    public String getFileId() { return f_fileId; }
    public T setFileId(String fileId) {
        loadAndClear();
        b_fileId=true;
        f_fileId = fileId;
        return (T)this;
    }
    public void clearFileId() {
        loadAndClear();
        b_fileId=false;
        f_fileId=null;
    }
    private String f_segmentId = null;
    private boolean b_segmentId;
    public boolean hasSegmentId() { return b_segmentId; }
    public String getSegmentId() { return f_segmentId; }
    public T setSegmentId(String segmentId) {
        loadAndClear();
        b_segmentId=true;
        f_segmentId = segmentId;
        return (T)this;
    }
    public void clearSegmentId() {
        loadAndClear();
        b_segmentId=false;
        f_segmentId=null;
    }
    /**
     * An offset of 0 is both the unset default and a valid set value, and only b_segmentOffset
     * tells the two apart. The same holds for the length below.
     */
    private long f_segmentOffset = 0;
    private boolean b_segmentOffset;
    public boolean hasSegmentOffset() { return b_segmentOffset; }
    public long getSegmentOffset() { return f_segmentOffset; }
    public T setSegmentOffset(long segmentOffset) {
        loadAndClear();
        b_segmentOffset=true;
        f_segmentOffset = segmentOffset;
        return (T)this;
    }
    public void clearSegmentOffset() {
        loadAndClear();
        b_segmentOffset=false;
        f_segmentOffset=0;
    }
    private long f_segmentLength = 0;
    private boolean b_segmentLength;
    public boolean hasSegmentLength() { return b_segmentLength; }
    public long getSegmentLength() { return f_segmentLength; }
    public T setSegmentLength(long segmentLength) {
        loadAndClear();
        b_segmentLength=true;
        f_segmentLength = segmentLength;
        return (T)this;
    }
    public void clearSegmentLength() {
        loadAndClear();
        b_segmentLength=false;
        f_segmentLength=0;
    }
    private List<String> f_filters;
    /**
     * An empty list and a missing list both read as absent.
     */
    public boolean hasFilters() { return f_filters !=null && !f_filters.isEmpty(); }
    /**
     * The list is created on the first call, so the result can be added to directly. Calling this
     * alone does not make hasFilters true.
     */
    public List<String> getFiltersList() {
        if ( f_filters== null) {
            f_filters=new ArrayList<String>();
        }
        return f_filters;
    }
    public T setFiltersList(List<String> filters) {
        loadAndClear();
        // The given list is kept by reference, so the caller's later changes to it affect this
        // message.
        f_filters= filters;
        return (T)this;
    }
    public int getFiltersCount() {
        if ( f_filters==null) {
            return 0;
        } else {
            return f_filters.size();
        }
    }
    /**
     * Returns null only before any list exists. On an existing list, an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public String getFilters(int index) {
        if ( f_filters==null) {
            return null;
        } else {
            return f_filters.get(index);
        }
    }
    /**
     * On a header with no filters, this creates an empty list and then throws
     * IndexOutOfBoundsException, because set cannot grow a list.
     */
    public T setFilters(int index, String value) {
        loadAndClear();
        getFiltersList().set(index, value);
        return (T)this;
    }
    public T addFilters(String value) {
        loadAndClear();
        getFiltersList().add(value);
        return (T)this;
    }
    public T addAllFilters(Iterable<? extends String> collection) {
        loadAndClear();
        addAll(collection, getFiltersList());
        return (T)this;
    }
    /**
     * Nulling the list makes hasFilters false and getFiltersCount return 0 until filters are added
     * again.
     */
    public void clearFilters() {
        loadAndClear();
        this.f_filters=null;
    }
}
