/*
 * One byte range of a segmented download and its persisted progress record. addProgress counts
 * received bytes in pendingLength, and they become downloadedLength only when flush writes the
 * record to the meta file. So getCurrentPos and getDownloadedLength reflect the last flush. The
 * ByteBuffer constructor reads a record back in the same field order writeTo uses.
 */
package com.valdavel.blsupport.filedownload.net.model;

import com.netease.cg.center.sdk.utils.b;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Segment {

    private static final int INT_SIZE = 4;
    private static final int LONG_SIZE = 8;
    private static final int DOWNLOADED_SIZE = LONG_SIZE;
    private static final int END_POS_SIZE = LONG_SIZE;
    // RECORD SIZE: segment index (int) + segment startPos (long) + segment endPos (long) + segment downloadedSize (long)
    protected static final int RECORD_SIZE = INT_SIZE + LONG_SIZE + END_POS_SIZE + DOWNLOADED_SIZE;

    enum State {
        PENDING, WORKING, SUCCESS, FAILED
    }

    private int index;
    private long startPos;
    private long endPos;
    private long downloadedLength;
    private long pendingLength;

    private State state;
    private boolean lastSegment;

    private RandomAccessFile metaFile;

    public Segment(File metaTmpFile, int index, long startPos, long endPos, boolean isLastSegment) {
        this(metaTmpFile, index, startPos, endPos, 0, isLastSegment);
    }

    public Segment(File metaTmpFile, int index, long startPos, long endPos, long downloaded,
                   boolean isLastSegment) {
        this.index = index;
        this.startPos = startPos;
        this.endPos = endPos;
        this.downloadedLength = downloaded;
        // pendingLength starts equal to the restored count, so later addProgress calls add on top
        // of it.
        this.pendingLength = downloaded;
        this.lastSegment = isLastSegment;

        try {
            // Mode rws writes content and metadata synchronously. If opening fails, metaFile stays
            // null and flush does nothing.
            metaFile = new RandomAccessFile(metaTmpFile, "rws");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A restored segment whose range is already covered starts as SUCCESS.
        this.state = isComplete() ? State.SUCCESS : State.PENDING;
    }

    public Segment(File metaTmpFile, ByteBuffer buffer, boolean isLastSegment) {
        // Arguments are evaluated left to right, so the reads follow writeTo's order: index,
        // start, end, downloaded.
        this(
                metaTmpFile,
                buffer.getInt(),
                buffer.getLong(),
                buffer.getLong(),
                buffer.getLong(),
                isLastSegment
        );
    }

    public int getIndex() {
        return index;
    }

    public long getEndPos() {
        return endPos;
    }

    public long getCurrentPos() {
        return startPos + downloadedLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public State getState() {
        return state;
    }

    public void markWorking() {
        this.state = State.WORKING;
    }

    public void markSuccess() {
        state = State.SUCCESS;
    }

    public void markFailed() {
        state = State.FAILED;
    }

    public boolean isFinished() {
        // True for SUCCESS and FAILED alike.
        return state != State.PENDING && state != State.WORKING;
    }

    public boolean isComplete() {
        // A non-last range counts endPos inclusively, so 0 to 99 needs 100 bytes. The last range
        // is counted without the +1, so 0 to 100 also needs 100.
        if (lastSegment) {
            return endPos - startPos == downloadedLength;
        } else {
            return (endPos - startPos + 1) == downloadedLength;
        }
    }

    public void addProgress(long size) {
        pendingLength += size;
    }

    protected void writeTo(ByteBuffer buffer) {
        buffer.putInt(index);
        buffer.putLong(startPos);
        buffer.putLong(endPos);
        buffer.putLong(downloadedLength);
    }

    public void flush() {
        if (metaFile == null) {
            return;
        }
        try {
            // Record i sits at i * 28 + 16, leaving 16 bytes before the first record; e.g. index 2
            // writes at byte 72.
            metaFile.seek(index * RECORD_SIZE + 2 * LONG_SIZE);
            ByteBuffer buffer = ByteBuffer.allocate(RECORD_SIZE);
            writeTo(buffer);
            metaFile.write(buffer.array());
            ((Buffer) buffer).clear();
            // The count is adopted only after the write succeeds; an IOException leaves it
            // unchanged.
            downloadedLength = pendingLength;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        b.a(metaFile);
    }

    @Override
    public String toString() {
        return "Segment{" +
                "index=" + index +
                ", startPos=" + startPos +
                ", endPos=" + endPos +
                ", downloadedLength=" + downloadedLength +
                ", state=" + state +
                '}';
    }
}
