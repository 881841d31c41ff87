/*
 * Stores the footer's magic string alongside an explicit presence flag, plus a lazily created list
 * of Hash messages. Every mutator calls loadAndClear from BaseMessage before it changes any state.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

@SuppressWarnings("serial")
abstract class SegmentFooterBase<T> extends BaseMessage<T> {

    /**
     * getMagic returns this default while hasMagic is false, and clearMagic restores it.
     */
    private String f_magic = "zSef";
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
        f_magic="zSef";
    }
    private List<Hash> f_hashes;
    /**
     * The repeated field counts as present only when the list is non-empty, so a list that was
     * created but left empty still reads as absent.
     */
    public boolean hasHashes() { return f_hashes !=null && !f_hashes.isEmpty(); }
    /**
     * The list is created on the first call, so callers can add to the result directly. Calling
     * this alone does not make hasHashes true.
     */
    public List<Hash> getHashesList() {
        if ( f_hashes== null) {
            f_hashes=new ArrayList<Hash>();
        }
        return f_hashes;
    }
    public T setHashesList(List<Hash> hashes) {
        loadAndClear();
        // The given list is kept by reference, so later changes the caller makes to it show up in
        // this message.
        f_hashes= hashes;
        return (T)this;
    }
    public int getHashesCount() {
        if ( f_hashes==null) {
            return 0;
        } else {
            return f_hashes.size();
        }
    }
    /**
     * Returns null only when no list exists yet. On an existing list, an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public Hash getHashes(int index) {
        if ( f_hashes==null) {
            return null;
        } else {
            return f_hashes.get(index);
        }
    }
    public T setHashes(int index, Hash value) {
        loadAndClear();
        getHashesList().set(index, value);
        return (T)this;
    }
    public T addHashes(Hash value) {
        loadAndClear();
        getHashesList().add(value);
        return (T)this;
    }
    public T addAllHashes(Iterable<? extends Hash> collection) {
        loadAndClear();
        addAll(collection, getHashesList());
        return (T)this;
    }
    public void clearHashes() {
        loadAndClear();
        this.f_hashes=null;
    }
}
