/*
 * Reads a binary book held in one or more input streams and decodes its header, chapter table and
 * optional section tables into the nested ClsBookInfo, ClsChapter and ClsSection objects.
 * load_bookfromFiles must run first: it copies each stream into its own row of fileBuffers, and
 * the rows together form one address space that LongFileIndex maps a position into. Header reads
 * go through the shared offset cursor, which ReadInt, ReadLong and ReadString advance before
 * reading, so fields are decoded strictly in file order. Chapter and section text is read later on
 * demand by moving the cursor to a stored address.
 */
package com.zalleRex.Muslim.Arb.Lite;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ClsBookUniCode {
	/**
	 * One row per input stream, every row sized to the largest stream, so row i covers positions
	 * i*rowLength up to (i+1)*rowLength - 1; with rows of 1000 bytes, position 1500 is byte 500 of
	 * row 1.
	 */
	private byte[][] fileBuffers;
	ClsBookInfo bookInfo = new ClsBookInfo();
	/**
	 * Read cursor shared by all Read helpers; each one advances it by the bytes it consumes, so
	 * passing offset as the position reads the next field.
	 */
	long offset = 0;
	/**
	 * Set as a side effect by LongFileIndex and read by ReadByte right after, giving the byte
	 * index inside the chosen row.
	 */
	int longfileoffset = 0;

	public boolean load_bookfromFiles(ArrayList<InputStream> in) {
		
		try {

			int max_file_length = 0;
			for (int i = 0; i < in.size(); i++) {
				InputStream tmp = in.get(i);
				if (max_file_length < tmp.available()) {
					max_file_length = tmp.available();					
				}

				Log.v("======", "Len === " + max_file_length);
			}
			// Rows are allocated at the largest available() length, so a shorter stream leaves
			// trailing zero bytes in its row.
			fileBuffers = new byte[in.size()][max_file_length];

			int index = 0;
			int start = 0;
			for (int i = 0; i < in.size(); i++) {
				InputStream tmp = in.get(i);
				index = tmp.available();
				Log.v("======", "start === " + start);
				Log.v("======", "index === " + index);

				tmp.read(fileBuffers[i]);

				tmp.close();
				start += index;
			}

			// The first byte selects the layout: 0 means chapters only, any other value adds
			// per-chapter section tables.
			bookInfo.BookType = this.ReadByte(offset++);
			if (bookInfo.BookType == 0) {
				load_shortBook();
			} else {
				load_longBook();
			}

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;

	}

	boolean load_shortBook() {

		bookInfo.BookLang = this.ReadByte(offset++);
		// Converts the signed byte to the range 0..255, e.g. -2 becomes 254.
		bookInfo.BookLang = bookInfo.BookLang < 0 ? bookInfo.BookLang + 256
				: bookInfo.BookLang;
		Log.v("======", "bookInfo.BookLang === " + bookInfo.BookLang);

		bookInfo.NameLen = this.ReadInt(offset);
		bookInfo.Name = this.ReadString(offset, bookInfo.NameLen);

		bookInfo.TotalChapters = this.ReadInt(offset);
		bookInfo.ChapRecLen = this.ReadInt(offset);

		bookInfo.Chapter = new ClsChapter[bookInfo.TotalChapters];

		for (int i = 0; i < bookInfo.TotalChapters; i++) {

			bookInfo.Chapter[i] = new ClsChapter();
			bookInfo.Chapter[i].Address = this.ReadLong(offset);
			// Each chapter record is a 4-byte address followed by the name; a ChapRecLen of 68
			// leaves 64 bytes, read as 32 UTF-16 characters.
			bookInfo.Chapter[i].NameLen = bookInfo.ChapRecLen - 4;
			bookInfo.Chapter[i].Name = this.ReadString(offset,
					bookInfo.Chapter[i].NameLen / 2);
		}
		return true;
	}

	boolean load_ChapterData(int chapter_index) {
		// Moves the shared cursor to the chapter body: a 4-byte length counted in UTF-16
		// characters, then the text.
		offset = (int) bookInfo.Chapter[chapter_index].Address;

		bookInfo.Chapter[chapter_index].ChapDataLen = (int) this
				.ReadLong(offset);
		bookInfo.Chapter[chapter_index].ChapData = this.ReadString(offset,
				bookInfo.Chapter[chapter_index].ChapDataLen);
		return true;
	}

	String getChapterData(int chapter_index) {
		// Decodes again on every call instead of reusing an earlier ChapData.
		this.load_ChapterData(chapter_index);
		return bookInfo.Chapter[chapter_index].ChapData;
	}

	boolean load_longBook() {

		bookInfo.BookLang = this.ReadByte(offset++);
		bookInfo.BookLang = bookInfo.BookLang < 0 ? bookInfo.BookLang + 256
				: bookInfo.BookLang;
		Log.v("======", "bookInfo.BookLang === " + bookInfo.BookLang);

		bookInfo.NameLen = this.ReadInt(offset);
		Log.v("======", "bookInfo.NameLen === " + bookInfo.NameLen);
		bookInfo.Name = this.ReadString(offset, bookInfo.NameLen);
		Log.v("======", "bookInfo.Name === " + bookInfo.NameLen);

		bookInfo.TotalChapters = this.ReadInt(offset);
		Log.v("======", "bookInfo.TotalChapters === " + bookInfo.TotalChapters);

		bookInfo.ChapRecLen = this.ReadInt(offset);
		Log.v("======", "bookInfo.ChapRecLen === " + bookInfo.ChapRecLen);

		// Only the long layout has this field; it gives the byte size of each section record.
		bookInfo.SecRecLen = this.ReadInt(offset);
		Log.v("======", "bookInfo.ChapRecLen === " + bookInfo.ChapRecLen);

		bookInfo.Chapter = new ClsChapter[bookInfo.TotalChapters];
		Log.v("======", "bookInfo.Chapter.length === "
				+ bookInfo.Chapter.length);

		for (int i = 0; i < bookInfo.TotalChapters; i++) {

			bookInfo.Chapter[i] = new ClsChapter();
			bookInfo.Chapter[i].Address = this.ReadLong(offset);
			bookInfo.Chapter[i].NameLen = bookInfo.ChapRecLen - 4;
			bookInfo.Chapter[i].Name = this.ReadString(offset,
					bookInfo.Chapter[i].NameLen / 2);
		}

		// Runs after the whole chapter table is read, because load_ChapterSection moves the cursor
		// to each chapter address.
		for (int i = 0; i < bookInfo.TotalChapters; i++) {
			this.load_ChapterSection(i);
		}

		return true;
	}

	boolean load_ChapterSection(int chapter_index) {
		// At a chapter address the long layout stores a 2-byte section count followed by records
		// of a 4-byte address and a name of (SecRecLen - 4) / 2 characters.
		offset = (int) bookInfo.Chapter[chapter_index].Address;

		bookInfo.Chapter[chapter_index].TotalSections = this.ReadInt(offset);
		bookInfo.Chapter[chapter_index].Section = new ClsSection[bookInfo.Chapter[chapter_index].TotalSections];

		for (int i = 0; i < bookInfo.Chapter[chapter_index].TotalSections; i++) {

			bookInfo.Chapter[chapter_index].Section[i] = new ClsSection();
			bookInfo.Chapter[chapter_index].Section[i].Address = (int) this
					.ReadLong(offset);
			bookInfo.Chapter[chapter_index].Section[i].NameLen = bookInfo.SecRecLen - 4;
			bookInfo.Chapter[chapter_index].Section[i].Name = this.ReadString(
					offset,
					bookInfo.Chapter[chapter_index].Section[i].NameLen / 2);

		}
		return true;
	}

	boolean load_SectionData(int chapter_index, int section_index) {

		// Same layout as chapter data: a 4-byte character count, then UTF-16LE text.
		offset = (int) bookInfo.Chapter[chapter_index].Section[section_index].Address;

		bookInfo.Chapter[chapter_index].Section[section_index].SecDataLen = (int) this
				.ReadLong(offset);

		bookInfo.Chapter[chapter_index].Section[section_index].SecData = this
				.ReadString(offset,
						bookInfo.Chapter[chapter_index].Section[section_index].SecDataLen);

		return true;
	}

	String getSectionData(int chapter_index, int section_index) {

		this.load_SectionData(chapter_index, section_index);
		return bookInfo.Chapter[chapter_index].Section[section_index].SecData;
	}

	byte ReadByte(long position) {
		int fileIndex = this.LongFileIndex(position);

		byte value = fileBuffers[fileIndex][longfileoffset];
		return value;
	}

	int ReadInt(long position) {

		offset += 2;

		int l = 0;
		// Little-endian: the loop starts at the higher byte so it ends up in the top bits; bytes
		// 0x34, 0x12 give 0x1234.
		for (long i = position + 1; i >= position; --i) {
			l <<= Byte.SIZE;
			l |= this.ReadByte(i) & 0xFF;

		}
		return l;
	}

	long ReadLong(long position) {

		// The loop reads position+3 down to position, so bytes 01 00 00 00 give 1.
		offset += 4;
		long l = 0;
		for (long i = position + 3; i >= position; --i) {
			l <<= Byte.SIZE;
			l |= this.ReadByte(i) & 0xFF;

		}
		return l;
	}

	String ReadString(long startpos, int length) {
		// length counts characters, so the cursor moves two bytes for each one.
		offset += length * 2;

		StringBuilder strb = new StringBuilder();
		long index = startpos;
		try {
			for (int i = 0; i < length; i++) {
				// UTF-16LE: the second byte is the high byte
				int chrvalue = 0;
				byte value1 = this.ReadByte(index++);
				byte value2 = this.ReadByte(index++);
				chrvalue |= value2 & 0xFF;
				chrvalue <<= Byte.SIZE;
				chrvalue |= value1 & 0xFF;
				// Zero code units are dropped, so zero-padded names come back without trailing NUL
				// characters.
				if (chrvalue != 0)
					strb.append((char) chrvalue);
			}
		} catch (Exception e) {
			// Any exception during decoding ends the loop, and the characters decoded so far are
			// returned.
			e.printStackTrace();
		}
		return strb.toString();

	}

	int LongFileIndex(long offsetval) {
		int len = 0;
		int fileIndex = 0;
		int prelength = 0;
		// Walks the rows summing their lengths until the running total exceeds the position;
		// prelength holds the start position of the current row.
		for (int i = 0; i < fileBuffers.length; i++) {
			len += fileBuffers[i].length;
			if (offsetval < len) {
				longfileoffset = (int) offsetval - prelength;
				fileIndex = i;
				break;
			}
			prelength = len;
		}

		return fileIndex;
	}

	String getFormatedString(String str) {

		// First inserts U+061B between alef or alef wasla (also alef with maddah) and a following
		// lam everywhere, then removes it where the pair follows a space, so a space, alef, lam
		// sequence is split and then restored. U+0672 pairs are mapped before single ones so a
		// pair yields one U+061B rather than two.
		return str.replace("\u0671\u0644", "\u0671\u061B\u0644")
				.replace("\u0627\u0644", "\u0627\u061B\u0644")
				.replace("\u0627\u0653\u0644", "\u0627\u0653\u061B\u0644")
				.replace(" \u0671\u061B\u0644", " \u0671\u0644")
				.replace(" \u0627\u061B\u0644", " \u0627\u0644")
				.replace("\u0672\u0672", "\u061B").replace("\u0672", "\u061B");

	}

	class ClsBookInfo {
		int BookType;
		int DataStartingOffset;
		int BookLang;
		String Name;
		int ChapRecLen;
		int ChapterNameLen;
		int NameLen;
		int SecRecLen;
		int TotalChapters;
		ClsChapter[] Chapter;

		@Override
		public String toString() {
			StringBuilder strb = new StringBuilder();
			strb.append(" Name = " + Name);
			strb.append(" NameLen = " + NameLen);
			strb.append(" BookType = " + BookType);
			strb.append(" BookLang = " + BookLang);
			strb.append(" TotalChapters = " + TotalChapters);
			strb.append(" ChapRecLen = " + ChapRecLen + "\n");
			for (int i = 0; i < Chapter.length; i++) {
				strb.append(" Chapter " + (i + 1) + " Address = "
						+ Chapter[i].Address + "\n");
				strb.append(" Chapter " + (i + 1) + " Name = " + Chapter[i].Name
						+ "\n");
			}
			return strb.toString();
		}
	}

	class ClsChapter {

		String Name;
		/**
		 * Byte position in the combined fileBuffers address space, read from the chapter table.
		 */
		long Address;
		int NameLen;
		int TotalSections;
		/**
		 * Filled only by load_ChapterData.
		 */
		String ChapData;
		int ChapDataLen;
		ClsSection[] Section;
	}

	class ClsSection {
		String Name;
		long Address;
		int NameLen;
		String SecData;
		int SecDataLen;
	}
}
