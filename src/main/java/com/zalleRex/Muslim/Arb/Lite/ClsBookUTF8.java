/*
 * Reads the same chunked binary book layout, but decodes every name and text field as UTF-8.
 * load_bookfromFiles puts each stream into a row of bookBytes, and the type byte at position 0
 * sends parsing to load_shortBook or load_longBook, which build bookInfo's chapter table. Chapter
 * text, section tables and section text are read later by moving the shared cursor offset to
 * addresses stored in that table. LongFileIndex and ReadByte share longfileoffset, so each byte
 * read is a lookup followed by an array access.
 */
package com.zalleRex.Muslim.Arb.Lite;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ClsBookUTF8 {
    /**
     * Holds the parsed header and chapters; section arrays and text are added only when their
     * loaders run.
     */
    ClsBookInfo bookInfo = new ClsBookInfo();
    /**
     * Cursor measured over the rows laid end to end; each ReadInt, ReadLong and ReadString call
     * advances it by 2, 4 or len.
     */
    long offset = 0;
    /**
     * Written by LongFileIndex and read at once by ReadByte, as the index within the chosen row.
     */
    int longfileoffset = 0;
    /**
     * Rows follow the stream list order; every row is sized to the largest available() count.
     */
    private byte[][] bookBytes;

    public boolean load_bookfromFiles(ArrayList<InputStream> bookInputStreamList) {
        try {
            int length = 0;
            for (int i = 0; i < bookInputStreamList.size(); i++) {
                InputStream fis = bookInputStreamList.get(i);
                if (length < fis.available()) {
                    length = fis.available();
                }
                Log.v("======", "Len === " + length);
            }
            bookBytes = new byte[bookInputStreamList.size()][length];
            int start = 0;
            for (int i = 0; i < bookInputStreamList.size(); i++) {
                InputStream fis = bookInputStreamList.get(i);
                int index = fis.available();
                Log.v("======", "start === " + start);
                Log.v("======", "index === " + index);
                fis.read(bookBytes[i]);
                fis.close();
                start += index;
            }

            // Reads the type at position 0 and moves offset to 1: 0 means a short book, and any
            // other value a long one.
            bookInfo.BookType = ReadByte(offset++);

            if (bookInfo.BookType == 0) // short
            {
                return load_shortBook();
            } else // long
            {
                return load_longBook();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when a stream read throws, and reports the failure.
        return false;
    }

    /**
     * Header: language byte, 2-byte name length, name, 2-byte chapter count and 2-byte record
     * length, then the chapter records. A record is a 4-byte address and ChapRecLen - 4 bytes of
     * name. These lengths count bytes, not characters: a non-ASCII character uses two to four
     * UTF-8 bytes.
     */
    boolean load_shortBook() {

        bookInfo.BookLang = ReadByte(offset++);
        // The argument is read before the call moves offset, so passing offset reads the field at
        // the cursor; the order of these lines follows the file.
        bookInfo.NameLen = ReadInt(offset);
        bookInfo.Name = ReadString(offset, bookInfo.NameLen);
        bookInfo.TotalChapters = ReadInt(offset);
        bookInfo.ChapRecLen = ReadInt(offset);

        bookInfo.Chapter = new ClsChapter[bookInfo.TotalChapters];

        for (int i = 0; i < bookInfo.TotalChapters; i++) {
            bookInfo.Chapter[i] = new ClsChapter();
            bookInfo.Chapter[i].Address = ReadLong(offset);
            bookInfo.Chapter[i].NameLen = bookInfo.ChapRecLen - 4;
            bookInfo.Chapter[i].Name = ReadString(offset, bookInfo.Chapter[i].NameLen);
        }

        return true;
    }

    /**
     * Moves offset to the chapter address, then reads a 4-byte length and that many UTF-8 bytes.
     */
    private boolean load_ChapterData(int chapter_index) {
        this.offset = (int) bookInfo.Chapter[chapter_index].Address;
        bookInfo.Chapter[chapter_index].ChapDataLen = (int) ReadLong(offset);
        bookInfo.Chapter[chapter_index].ChapData = ReadString(offset, bookInfo.Chapter[chapter_index].ChapDataLen);
        return true;
    }

    /**
     * Leaves offset just past the chapter text.
     */
    String getChapterData(int chapter_index) {
        load_ChapterData(chapter_index);
        return bookInfo.Chapter[chapter_index].ChapData;
    }

    /**
     * Like load_shortBook, but also reads the 2-byte SecRecLen, which sets the size of the section
     * records read by load_ChapterSection.
     */
    boolean load_longBook() {

        bookInfo.BookLang = ReadByte(offset++);
        bookInfo.NameLen = ReadInt(offset);
        bookInfo.Name = ReadString(offset, bookInfo.NameLen);
        bookInfo.TotalChapters = ReadInt(offset);
        bookInfo.ChapRecLen = ReadInt(offset);
        bookInfo.SecRecLen = ReadInt(offset);

        bookInfo.Chapter = new ClsChapter[bookInfo.TotalChapters];

        for (int i = 0; i < bookInfo.TotalChapters; i++) {
            bookInfo.Chapter[i] = new ClsChapter();
            bookInfo.Chapter[i].Address = ReadLong(offset);
            bookInfo.Chapter[i].NameLen = bookInfo.ChapRecLen - 4;
            bookInfo.Chapter[i].Name = ReadString(offset, bookInfo.Chapter[i].NameLen);
        }

        return true;
    }

    /**
     * Parses the chapter block as a 2-byte section count followed by records of a 4-byte address
     * and SecRecLen - 4 name bytes. load_SectionData needs this array, so this must come first for
     * the same chapter.
     */
    boolean load_ChapterSection(int chapter_index) {
        this.offset = (int) bookInfo.Chapter[chapter_index].Address;
        bookInfo.Chapter[chapter_index].TotalSections = ReadInt(offset);

        bookInfo.Chapter[chapter_index].Section = new ClsSection[bookInfo.Chapter[chapter_index].TotalSections];

        for (int i = 0; i < bookInfo.Chapter[chapter_index].TotalSections; i++) {
            bookInfo.Chapter[chapter_index].Section[i] = new ClsSection();
            bookInfo.Chapter[chapter_index].Section[i].Address = (int) ReadLong(offset);
            bookInfo.Chapter[chapter_index].Section[i].NameLen = bookInfo.SecRecLen - 4;
            bookInfo.Chapter[chapter_index].Section[i].Name = ReadString(offset, bookInfo.Chapter[chapter_index].Section[i].NameLen);
        }

        return true;
    }

    /**
     * Moves the cursor to the section address and reads a 4-byte length and the text.
     */
    boolean load_SectionData(int chapter_index, int section_index) {
        this.offset = (int) bookInfo.Chapter[chapter_index].Section[section_index].Address;
        bookInfo.Chapter[chapter_index].Section[section_index].SecDataLen = (int) ReadLong(offset);
        bookInfo.Chapter[chapter_index].Section[section_index].SecData = ReadString(offset, bookInfo.Chapter[chapter_index].Section[section_index].SecDataLen);
        return true;
    }

    String getSectionData(int chapter_index, int section_index) {
        load_SectionData(chapter_index, section_index);
        return bookInfo.Chapter[chapter_index].Section[section_index].SecData;
    }

    byte ReadByte(long file_pos) {
        int longfileidx = LongFileIndex(file_pos);
        byte ret = bookBytes[longfileidx][longfileoffset];
        return ret;
    }

    /**
     * Little-endian: the byte at file_pos+1 is shifted into the high position, so 0x10, 0x00 give
     * 16. Results stay within 0 to 65535.
     */
    int ReadInt(long file_pos) {
        // The cursor moves before the bytes are read. file_pos already holds the start, so callers
        // pass offset.
        offset += 2;
        int l = 0;
        for (long i = file_pos + 1; i >= file_pos; --i) {
            l |= ReadByte(i) & 0xFF;
            if (i - 1 >= file_pos)
                l <<= 8;
        }
        return l;
    }

    /**
     * The four bytes are taken from the highest address down, so 0x00, 0x01, 0x00, 0x00 give 256.
     */
    long ReadLong(long file_pos) {
        offset += 4;
        long l = 0;
        for (long i = file_pos + 3; i >= file_pos; --i) {
            l |= ReadByte(i) & 0xFF;
            if (i - 1 >= file_pos)
                l <<= 8;
        }
        return l;
    }

    String ReadString(long pos, int len) {
        offset += len;
        byte[] barr = new byte[len];
        for (int i = 0; i < len; i++) {
            barr[i] = ReadByte(i + pos);
        }
        String s;
        try {
            s = new String(barr, "UTF-8");
            System.out.println(s);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this empty-string
            // fallback is not expected to run.
            e.printStackTrace();
            s = "";
        }

        return s;
    }

    /**
     * Rows share one length: with 1000-byte rows, position 999 maps to row 0 at index 999, and
     * position 1000 maps to row 1 at index 0.
     */
    int LongFileIndex(long offsetval) { // Return the chunk that includes offsetval and set longfileoffset within it
        int chunkStart = 0; // start offset of the current chunk
        int length = 0; // cumulative length of the chunks so far
        for (int i = 0; i < bookBytes.length; i++) {
            length += bookBytes[i].length;
            if (offsetval < length) // the offset lies in this chunk
            {
                longfileoffset = (int) offsetval - chunkStart; // offset within this chunk
                return i;
            }
            chunkStart = length;
        }
        // Past the last row, the result is row 0, and longfileoffset keeps its earlier value.
        return 0;
    }

    class ClsBookInfo {
        String Name;
        int NameLen;
        ClsChapter[] Chapter;
        int ChapRecLen;
        int SecRecLen;
        int BookType;
        int DataStartingOffset;
        int TotalChapters;
        int ChapterNameLen;
        int BookLang;

        @Override
        public String toString() {
            StringBuilder strb = new StringBuilder("");
            strb.append(" Name = " + Name);
            strb.append(" NameLen = " + NameLen);
            strb.append(" BookType = " + BookType);
            strb.append(" BookLang = " + BookLang);
            strb.append(" TotalChapters = " + TotalChapters);
            strb.append(" ChapRecLen = " + ChapRecLen + "\n");
            for (int i = 0; i < this.Chapter.length; i++) {
                strb.append(" Chapter " + (i + 1) + " Address = " + this.Chapter[i].Address + "\n");
                strb.append(" Chapter " + (i + 1) + " Name = " + this.Chapter[i].Name + "\n");
            }
            return strb.toString();
        }

    };

    class ClsChapter {
        String Name;
        /**
         * Absolute position read either as chapter text (load_ChapterData) or as a section table
         * (load_ChapterSection).
         */
        long Address;
        int NameLen;
        int TotalSections;
        ClsSection[] Section;
        String ChapData;
        int ChapDataLen;
    };

    class ClsSection {
        String Name;
        /**
         * Absolute position of a 4-byte length followed by the section's text.
         */
        long Address;
        int NameLen;
        String SecData;
        int SecDataLen;
    };

}
