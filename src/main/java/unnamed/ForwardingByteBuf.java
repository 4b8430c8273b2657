/*
 * Wraps another ByteBuf and forwards to it byte reads and writes, bulk copies, allocator, byte
 * order, capacity, backing array and NIO views. The wrapper keeps its own reader and writer
 * indices, which start as a copy of the delegate's when it is built and are set through the
 * inherited setIndex. Writes through the wrapper land in the delegate, so they show through the
 * delegate and through every duplicate. duplicate makes another wrapper over the same delegate,
 * while slice and copy return whatever the delegate returns.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ForwardingByteBuf extends AbstractByteBuf implements ByteBufLike {
    /**
     * Shared by this wrapper and every wrapper made from it through duplicate; nothing here copies
     * its contents.
     */
    private final ByteBuf delegate;

    public ForwardingByteBuf(ByteBuf buffer) {
        // Rejects null at once, so the failure names the argument instead of surfacing later on
        // the first forwarded call.
        if (buffer == null) {
            throw new NullPointerException("buffer");
        }
        this.delegate = buffer;
        setIndex(buffer.readerIndex(), buffer.writerIndex());
    }

    /**
     * Used only by duplicate: the new wrapper shares the delegate but takes the source wrapper's
     * current indices, not the delegate's.
     */
    private ForwardingByteBuf(ForwardingByteBuf source) {
        this.delegate = source.delegate;
        setIndex(source.readerIndex(), source.writerIndex());
    }

    @Override
    public ByteBufAllocator alloc() {
        return this.delegate.alloc();
    }

    @Override
    public ByteOrder order() {
        return this.delegate.order();
    }

    @Override
    public boolean isDirect() {
        return this.delegate.isDirect();
    }

    @Override
    public int capacity() {
        return this.delegate.capacity();
    }

    @Override
    public boolean hasArray() {
        return this.delegate.hasArray();
    }

    @Override
    public byte[] array() {
        return this.delegate.array();
    }

    @Override
    public byte getByte(int index) {
        return this.delegate.getByte(index);
    }

    @Override
    public short getShort(int index) {
        return this.delegate.getShort(index);
    }

    @Override
    public int getInt(int index) {
        return this.delegate.getInt(index);
    }

    @Override
    public long getLong(int index) {
        return this.delegate.getLong(index);
    }

    @Override
    public ByteBuf duplicate() {
        return new ForwardingByteBuf(this);
    }

    @Override
    public ByteBuf slice(int index, int len) {
        // The result comes straight from the delegate and is not wrapped, unlike the result of
        // duplicate.
        return this.delegate.slice(index, len);
    }

    @Override
    public ByteBuf copy(int index, int len) {
        return this.delegate.copy(index, len);
    }

    @Override
    public void setBytes(int index, ByteBuf sourceBuf, int sourceIndex, int len) {
        this.delegate.setBytes(index, sourceBuf, sourceIndex, len);
    }

    @Override
    public void setBytes(int index, byte[] sourceArray, int sourceIndex, int len) {
        this.delegate.setBytes(index, sourceArray, sourceIndex, len);
    }

    @Override
    public void setBytes(int index, ByteBuffer buffer) {
        this.delegate.setBytes(index, buffer);
    }

    @Override
    public void setShort(int index, int value) {
        this.delegate.setShort(index, value);
    }

    @Override
    public void setByte(int index, int value) {
        this.delegate.setByte(index, value);
    }

    @Override
    public void setInt(int index, int value) {
        this.delegate.setInt(index, value);
    }

    @Override
    public void setLong(int index, long value) {
        this.delegate.setLong(index, value);
    }

    @Override
    public void getBytes(int index, byte[] array, int sourceIndex, int len) {
        this.delegate.getBytes(index, array, sourceIndex, len);
    }

    @Override
    public void getBytes(int index, ByteBuf dstBuf, int sourceIndex, int len) {
        this.delegate.getBytes(index, dstBuf, sourceIndex, len);
    }

    @Override
    public void getBytes(int index, ByteBuffer buffer) {
        this.delegate.getBytes(index, buffer);
    }

    @Override
    public ByteBuffer nioBuffer(int index, int length) {
        return this.delegate.nioBuffer(index, length);
    }
}
