/*
 * Holds a segment header made of a magic string, a file id, a segment id, a 64-bit segment offset
 * and length, and a repeated list of filter strings. It converts the header to and from the
 * protocol buffer wire format with hawtbuf coded streams. The values are kept in
 * SegmentHeaderBase, and this class checks required fields, copies, sizes, parses by tag, writes,
 * dumps text, compares and hashes. Every field except filters is required, and each static parse
 * method fills a new instance and then calls checktInitialized on it.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.Buffer;

public final class SegmentHeader extends org.sonatype.spice.zapper.internal.hawtbuf.SegmentHeaderBase<SegmentHeader> {
	/**
	 * Each unset required field is reported in field-number order. Filters are optional, so an
	 * empty or absent list adds nothing here.
	 */
	public ArrayList<String> missingFields() {
		ArrayList<String> missingFields = super.missingFields();
		if (!hasMagic()) {
			missingFields.add("magic");
		}
		if (!hasFileId()) {
			missingFields.add("fileId");
		}
		if (!hasSegmentId()) {
			missingFields.add("segmentId");
		}
		if (!hasSegmentOffset()) {
			missingFields.add("segmentOffset");
		}
		if (!hasSegmentLength()) {
			missingFields.add("segmentLength");
		}
		return missingFields;
	}
	/**
	 * Every field is reset after the base state. Strings and numbers return to their defaults and
	 * the filter list becomes null.
	 */
	public void clear() {
		super.clear();
		clearMagic();
		clearFileId();
		clearSegmentId();
		clearSegmentOffset();
		clearSegmentLength();
		clearFilters();
	}
	@Override
	public SegmentHeader clone() {
		return new SegmentHeader().mergeFrom(this);
	}
	/**
	 * Only fields that are set on other are copied, and scalars overwrite the values held here.
	 * Filters are appended, so merging ["a"] into ["b"] gives ["b", "a"]. Java strings are
	 * immutable, so sharing them needs no clone.
	 */
	public SegmentHeader mergeFrom(SegmentHeader other) {
		if (other.hasMagic()) {
			setMagic(other.getMagic());
		}
		if (other.hasFileId()) {
			setFileId(other.getFileId());
		}
		if (other.hasSegmentId()) {
			setSegmentId(other.getSegmentId());
		}
		if (other.hasSegmentOffset()) {
			setSegmentOffset(other.getSegmentOffset());
		}
		if (other.hasSegmentLength()) {
			setSegmentLength(other.getSegmentLength());
		}
		if (other.hasFilters()) {
			getFiltersList().addAll(other.getFiltersList());
		}
		return this;
	}
	/**
	 * Sums the tagged sizes of fields 1 to 6 under the same conditions and in the same order as
	 * writeUnframed. Offset and length are sized as int64 varints, so a negative value costs ten
	 * bytes plus its tag.
	 */
	public int serializedSizeUnframed() {
		// A cached size that is not -1 is returned without recomputing.
		if (memoizedSerializedSize != -1)
			return memoizedSerializedSize;
		int size = 0;
		if (hasMagic()) {
			size += org.fusesource.hawtbuf.proto.CodedOutputStream.computeStringSize(1, getMagic());
		}
		if (hasFileId()) {
			size += org.fusesource.hawtbuf.proto.CodedOutputStream.computeStringSize(2, getFileId());
		}
		if (hasSegmentId()) {
			size += org.fusesource.hawtbuf.proto.CodedOutputStream.computeStringSize(3, getSegmentId());
		}
		if (hasSegmentOffset()) {
			size += org.fusesource.hawtbuf.proto.CodedOutputStream.computeInt64Size(4, getSegmentOffset());
		}
		if (hasSegmentLength()) {
			size += org.fusesource.hawtbuf.proto.CodedOutputStream.computeInt64Size(5, getSegmentLength());
		}
		if (hasFilters()) {
			for (String i : getFiltersList()) {
				size += org.fusesource.hawtbuf.proto.CodedOutputStream.computeStringSize(6, i);
			}
		}
		memoizedSerializedSize = size;
		return size;
	}
	/**
	 * The tags 10, 18, 26 and 50 are fields 1, 2, 3 and 6 as length-delimited strings, and 32 and
	 * 40 are fields 4 and 5 as varints. A scalar field sent twice keeps its last value, while each
	 * filter occurrence appends to the list.
	 */
	public SegmentHeader mergeUnframed(org.fusesource.hawtbuf.proto.CodedInputStream input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			// An end-group tag, wire type 4 in the low three bits, ends the message when it sits
			// inside a group. Tag 0 marks the end of input.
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
					setFileId(input.readString());
					break;
				}
				case 26: {
					setSegmentId(input.readString());
					break;
				}
				case 32: {
					setSegmentOffset(input.readInt64());
					break;
				}
				case 40: {
					setSegmentLength(input.readInt64());
					break;
				}
				case 50: {
					getFiltersList().add(input.readString());
					break;
				}
				default:
					// Unrecognised tags are skipped, and so is a known field number that arrives
					// with a different wire type, such as tag 34 for field 4.
					input.skipField(tag);
					break;
			}
		}
	}
	/**
	 * Set fields are emitted in ascending field number, with one field-6 entry for each filter.
	 */
	public void writeUnframed(org.fusesource.hawtbuf.proto.CodedOutputStream output) throws java.io.IOException {
		if (hasMagic()) {
			output.writeString(1, getMagic());
		}
		if (hasFileId()) {
			output.writeString(2, getFileId());
		}
		if (hasSegmentId()) {
			output.writeString(3, getSegmentId());
		}
		if (hasSegmentOffset()) {
			output.writeInt64(4, getSegmentOffset());
		}
		if (hasSegmentLength()) {
			output.writeInt64(5, getSegmentLength());
		}
		if (hasFilters()) {
			for (String i : getFiltersList()) {
				output.writeString(6, i);
			}
		}
	}
	
	/**
	 * The unframed parsers read until the input ends, then reject a header that lacks any required
	 * field.
	 */
	static public SegmentHeader parseUnframed(org.fusesource.hawtbuf.proto.CodedInputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException{
		return new SegmentHeader().mergeUnframed(data).checktInitialized();
	}
	static public SegmentHeader parseUnframed(Buffer data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentHeader().mergeUnframed(data).checktInitialized();
	}
	static public SegmentHeader parseUnframed(byte[] data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentHeader().mergeUnframed(data).checktInitialized();
	}
	static public SegmentHeader parseUnframed(java.io.InputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException {
		return new SegmentHeader().mergeUnframed(data).checktInitialized();
	}
	
	/**
	 * The framed parsers read the header as one length-delimited unit through mergeFramed before
	 * checking required fields.
	 */
	static public SegmentHeader parseFramed(org.fusesource.hawtbuf.proto.CodedInputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException{
		return new SegmentHeader().mergeFramed(data).checktInitialized();
	}
	static public SegmentHeader parseFramed(Buffer data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentHeader().mergeFramed(data).checktInitialized();
	}
	static public SegmentHeader parseFramed(byte[] data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException {
		return new SegmentHeader().mergeFramed(data).checktInitialized();
	}
	static public SegmentHeader parseFramed(java.io.InputStream data) throws org.fusesource.hawtbuf.proto.InvalidProtocolBufferException, java.io.IOException {
		return new SegmentHeader().mergeFramed(data).checktInitialized();
	}
	public String toString() {
		return toString(new StringBuilder(), "").toString();
	}
	/**
	 * Writes one prefixed line for each set field. Each filter gets its own indexed line, such as
	 * "filters[0]: value".
	 */
	public StringBuilder toString(StringBuilder sb, String prefix) {
		if (hasMagic()) {
			sb.append(prefix + "magic: ");
			sb.append(getMagic());
			sb.append("\n");
		}
		if (hasFileId()) {
			sb.append(prefix + "fileId: ");
			sb.append(getFileId());
			sb.append("\n");
		}
		if (hasSegmentId()) {
			sb.append(prefix + "segmentId: ");
			sb.append(getSegmentId());
			sb.append("\n");
		}
		if (hasSegmentOffset()) {
			sb.append(prefix + "segmentOffset: ");
			sb.append(getSegmentOffset());
			sb.append("\n");
		}
		if (hasSegmentLength()) {
			sb.append(prefix + "segmentLength: ");
			sb.append(getSegmentLength());
			sb.append("\n");
		}
		if (hasFilters()) {
			List<String> l = getFiltersList();
			for (int i = 0; i < l.size(); i++) {
				sb.append(prefix + "filters[" + i + "]: ");
				sb.append(l.get(i));
				sb.append("\n");
			}
		}
		return sb;
	}
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// Only an exact SegmentHeader can match. Any other type, and null, gives false.
		if (obj != null && obj.getClass() == SegmentHeader.class)
			return equals((SegmentHeader)obj);
		return false;
	}
	/**
	 * A field's values are compared only after its presence agrees on both sides. Offsets and
	 * lengths are compared as primitives, and filter lists are compared element by element in
	 * order.
	 */
	public boolean equals(SegmentHeader obj) {
		if (obj.hasMagic() ^ hasMagic())
			return false;
		if (hasMagic() && !getMagic().equals(obj.getMagic()))
			return false;
		if (obj.hasFileId() ^ hasFileId())
			return false;
		if (hasFileId() && !getFileId().equals(obj.getFileId()))
			return false;
		if (obj.hasSegmentId() ^ hasSegmentId())
			return false;
		if (hasSegmentId() && !getSegmentId().equals(obj.getSegmentId()))
			return false;
		if (obj.hasSegmentOffset() ^ hasSegmentOffset())
			return false;
		if (hasSegmentOffset() && getSegmentOffset() != obj.getSegmentOffset())
			return false;
		if (obj.hasSegmentLength() ^ hasSegmentLength())
			return false;
		if (hasSegmentLength() && getSegmentLength() != obj.getSegmentLength())
			return false;
		if (obj.hasFilters() ^ hasFilters())
			return false;
		if (hasFilters() && !getFiltersList().equals(obj.getFiltersList()))
			return false;
		return true;
	}
	/**
	 * Each present field XORs in its own constant with its value's hash. Long.hashCode folds the
	 * high 32 bits into the low ones, so an offset of 5 contributes 5 and an offset of 2^32
	 * contributes 1.
	 */
	public int hashCode() {
		int rc = 0xE3882B80;
		if (hasMagic()) {
			rc ^= 0x046ab98d ^ getMagic().hashCode();
		}
		if (hasFileId()) {
			rc ^= 0x7d6d7bd7 ^ getFileId().hashCode();
		}
		if (hasSegmentId()) {
			rc ^= 0x166bc78e ^ getSegmentId().hashCode();
		}
		if (hasSegmentOffset()) {
			rc ^= 0xef8aad86 ^ new Long(getSegmentOffset()).hashCode();
		}
		if (hasSegmentLength()) {
			rc ^= 0xea6183d9 ^ new Long(getSegmentLength()).hashCode();
		}
		if (hasFilters()) {
			rc ^= 0x30493bdb ^ getFiltersList().hashCode();
		}
		return rc;
	}
}
