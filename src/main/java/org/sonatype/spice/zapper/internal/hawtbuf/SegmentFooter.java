/*
 * Holds a segment footer made of a magic string and a repeated list of Hash messages, and converts
 * it to and from the protocol buffer wire format with the hawtbuf coded streams. The field values
 * live in SegmentFooterBase. This class adds the required-field check, copying, size computation,
 * tag-based parsing, writing, a text dump, equality and hashing. Each static parse method fills a
 * new instance through mergeUnframed or mergeFramed and then calls checktInitialized on the
 * result.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.UninitializedMessageException;

public final class SegmentFooter extends org.sonatype.spice.zapper.internal.hawtbuf.SegmentFooterBase<SegmentFooter> {
	/**
	 * Magic is the only required footer field. Each Hash is checked with assertInitialized, and
	 * its missing names are added with a hashes[i] prefix, so a gap in the third hash is reported
	 * under hashes[2].
	 */
	public ArrayList<String> missingFields() {
		ArrayList<String> missingFields = super.missingFields();
		if (!hasMagic()) {
			missingFields.add("magic");
		}
		if (hasHashes()) {
			List<Hash> l = getHashesList();
			for (int i = 0; i < l.size(); i++) {
				try {
					l.get(i).assertInitialized();
				} catch (UninitializedMessageException e) {
					missingFields.addAll(prefix(e.getMissingFields(), "hashes[" + i + "]"));
				}
			}
		}
		return missingFields;
	}
	/**
	 * After the base state is reset, magic returns to its default string and the hash list is
	 * dropped back to null.
	 */
	public void clear() {
		super.clear();
		clearMagic();
		clearHashes();
	}
	@Override
	public SegmentFooter clone() {
		// The copy starts empty, so mergeFrom gives an equal footer whose Hash elements are
		// clones, not shared instances.
		return new SegmentFooter().mergeFrom(this);
	}
	/**
	 * Only fields that are set on other are copied. Hashes are appended to any this footer already
	 * holds, so merging two hashes into a footer that has one leaves three.
	 */
	public SegmentFooter mergeFrom(SegmentFooter other) {
		if (other.hasMagic()) {
			setMagic(other.getMagic());
		}
		if (other.hasHashes()) {
			for (Hash element : other.getHashesList()) {
				getHashesList().add(element.clone());
			}
		}
		return this;
	}
	/**
	 * When the cached size is not -1 it is returned as is. Otherwise the tagged size of magic as
	 * field 1 and of each hash as field 2 are summed and stored, matching what writeUnframed
	 * emits.
	 */
	public int serializedSizeUnframed() {
		if (memoizedSerializedSize != -1)
			return memoizedSerializedSize;
		int size = 0;
		if (hasMagic()) {
			size += org.fusesource.hawtbuf.proto.CodedOutputStream.computeStringSize(1, getMagic());
		}
		if (hasHashes()) {
			for (Hash i : getHashesList()) {
				size += computeMessageSize(2, i);
			}
		}
		memoizedSerializedSize = size;
		return size;
	}
	/**
	 * Each tag is the field number shifted left by three plus the wire type. So 10 and 18 are
	 * fields 1 and 2, both length-delimited. Reading stops on tag 0, which marks the end of input,
	 * or on an end-group tag, whose low three bits are 4.
	 */
	public SegmentFooter mergeUnframed(org.fusesource.hawtbuf.proto.CodedInputStream input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			if ((tag & 0x7) == 4)
				return this;
			switch (tag) {
				case 0:
					return this;
				case 10: {
					setMagic(input.readString());
					break;
				}
				case 18: {
					// Each occurrence of field 2 appends one length-prefixed Hash, so repeated
					// entries build up in arrival order.
					getHashesList().add(new Hash().mergeFramed(input));
					break;
				}
				default:
					// Unrecognised tags are passed over, including a known field number that
					// arrives with a different wire type.
					input.skipField(tag);
					break;
			}
		}
	}
	/**
	 * Magic is written before the hashes, the same order serializedSizeUnframed counts. An absent
	 * magic and an empty hash list emit nothing.
	 */
	public void writeUnframed(org.fusesource.hawtbuf.proto.CodedOutputStream output) throws java.io.IOException {
		if (hasMagic()) {
			output.writeString(1, getMagic());
		}
		if (hasHashes()) {
			for (Hash i : getHashesList()) {
				writeMessage(output, 2, i);
			}
		}
	}
	
	/**
	 * The unframed parsers read fields until the input ends, then check the required fields.
	 */
	static public SegmentFooter parseUnframed(org.fusesource.hawtbuf.proto.CodedInputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException{
		return new SegmentFooter().mergeUnframed(data).checktInitialized();
	}
	static public SegmentFooter parseUnframed(Buffer data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentFooter().mergeUnframed(data).checktInitialized();
	}
	static public SegmentFooter parseUnframed(byte[] data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentFooter().mergeUnframed(data).checktInitialized();
	}
	static public SegmentFooter parseUnframed(java.io.InputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException {
		return new SegmentFooter().mergeUnframed(data).checktInitialized();
	}
	
	/**
	 * The framed parsers go through mergeFramed, which reads the message as one length-delimited
	 * unit instead of reading to the end of input.
	 */
	static public SegmentFooter parseFramed(org.fusesource.hawtbuf.proto.CodedInputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException{
		return new SegmentFooter().mergeFramed(data).checktInitialized();
	}
	static public SegmentFooter parseFramed(Buffer data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentFooter().mergeFramed(data).checktInitialized();
	}
	static public SegmentFooter parseFramed(byte[] data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentFooter().mergeFramed(data).checktInitialized();
	}
	static public SegmentFooter parseFramed(java.io.InputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException {
		return new SegmentFooter().mergeFramed(data).checktInitialized();
	}
	public String toString() {
		return toString(new StringBuilder(), "").toString();
	}
	/**
	 * Each nested Hash dump is indented two spaces deeper than prefix. With prefix "", a single
	 * hash appears between a "hashes[0] {" line and a "}" line.
	 */
	public StringBuilder toString(StringBuilder sb, String prefix) {
		if (hasMagic()) {
			sb.append(prefix + "magic: ");
			sb.append(getMagic());
			sb.append("\n");
		}
		if (hasHashes()) {
			List<Hash> l = getHashesList();
			for (int i = 0; i < l.size(); i++) {
				sb.append(prefix + "hashes[" + i + "] {\n");
				l.get(i).toString(sb, prefix + "  ");
				sb.append(prefix + "}\n");
			}
		}
		return sb;
	}
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// Only an exact SegmentFooter can match. Any other type, and null, gives false.
		if (obj != null && obj.getClass() == SegmentFooter.class)
			return equals((SegmentFooter)obj);
		return false;
	}
	/**
	 * Presence must agree before values are compared, so an unset magic never equals a set one,
	 * even one set to the default string. A null hash list and an empty one compare equal, because
	 * hasHashes is false for both.
	 */
	public boolean equals(SegmentFooter obj) {
		if (obj.hasMagic() ^ hasMagic())
			return false;
		if (hasMagic() && !getMagic().equals(obj.getMagic()))
			return false;
		if (obj.hasHashes() ^ hasHashes())
			return false;
		if (hasHashes() && !getHashesList().equals(obj.getHashesList()))
			return false;
		return true;
	}
	/**
	 * Starts from a fixed seed and XORs in a per-field constant together with the value's hash for
	 * each present field. Footers that are equal under equals therefore hash the same.
	 */
	public int hashCode() {
		int rc = 0xE0B1FE8E;
		if (hasMagic()) {
			rc ^= 0x046ab98d ^ getMagic().hashCode();
		}
		if (hasHashes()) {
			rc ^= 0x8069ae5c ^ getHashesList().hashCode();
		}
		return rc;
	}
}
