package unnamed;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * A stream that counts the number of bytes that have been read or
 * skipped.
 */
class CountingInputStream extends FilterInputStream {
    /**
     * The number of bytes that have passed through this stream.
     */
    private int count=0;
    /**
     * Scratch space for readShort and readInt. byteBuffer wraps this same array, so bytes read
     * here are decoded in byteBuffer's order.
     */
    private final byte[] buffer = new byte[8];
    /**
     * ByteBuffer starts big-endian; set the order before the first multi-byte read if the data is
     * little-endian.
     */
    private final ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);

    /**
     * Wraps another input stream, counting the number of bytes
     * read or skipped.
     *
     * @param in the input stream to be wrapped
     */
    protected CountingInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns the number of bytes that have been read or skipped.
     * @return the number of bytes that have been read or skipped
     */
    public int getCount(){
        return count;
    }
    
    /*
     * Overriding the read methods
     * Add On wrapper of read() to get the count
     * @see java.io.FilterInputStream#read(byte[])
     */
    public int read(byte[] b) throws IOException {
        int read = in.read(b);
        // A -1 end-of-stream result is not subtracted, so count grows only by bytes actually
        // delivered.
        count += read >= 0 ? read : 0;
        return read;
    }
    public int read(byte[] b, int off, int len) throws IOException {
        int read = in.read(b, off, len);
        count += read >= 0 ? read : 0;
        return read;
    }
    public int read() throws IOException {
        int ch = in.read();
        // read() returns 0–255 for a byte or -1 at the end, so only a non-negative result counts
        // as one byte.
        count += ch >= 0 ? 1 : 0;
        return ch;
    }
    
    /*
     * Overriding the skip(long) method
     * Add On wrapper of read() to keep track of bytes skipped()
     */
    public long skip(long n) throws IOException {
    	long skipped = in.skip(n);
    	// skip may move fewer than n bytes, and count grows only by the amount actually skipped.
    	count += skipped;
    	return skipped;
    }
    
    /**
     * Skips exactly the given number of bytes.
     *
     * @param n the number of bytes to be skipped.
     * @throws IOException if the contained input stream throws an <code>IOException</code>
     *                     or fewer than n bytes were skipped.
     */
    public void skipFully(long n) throws IOException {
        // Only one skip call is made, so a short skip throws EOFException even when later bytes
        // exist.
        if(skip(n) != n){
            throw new EOFException();
        }
    }
    
    /**
     * Skip until the count has reached the given position.
     * @param absolutePosition Count to skip to.
     * @throws IOException When there is an error reading from the stream.
     */
    public void skipTo(long absolutePosition) throws IOException {
		// Moves forward only. Example: count 10, absolutePosition 25 gives toSkip 15. The assert
		// only checks for a negative value when assertions are enabled.
		long toSkip = absolutePosition - count;
		assert(toSkip >= 0);
		skipFully(toSkip);
    }
    
    /**
     * See the general contract of the <code>readFully</code>
     * method of <code>DataInput</code>.
     *
     * Bytes
     * for this operation are read from the contained
     * input stream.
     *
     * @param b   the buffer into which the data is read.
     * @param off the start offset of the data.
     * @param len the number of bytes to read.
     * @throws IOException if the contained input stream throws an <code>IOException</code>, or
     *                     a single read returns fewer than len bytes.
     */
   public void readFully(byte b[], int off, int len) throws IOException {
        // Only one read call is made, so a short read throws EOFException; the bytes it did return
        // stay in count.
        if(read(b, off, len) != len){
            throw new EOFException();
        }
   }
   public void readFully(byte b[]) throws IOException {
        readFully(b, 0, b.length);
   }
   
   public void setByteOrder(ByteOrder byteOrder){
        byteBuffer.order(byteOrder);
    }
   
   public ByteOrder getByteOrder(){
       return byteBuffer.order();
   }
   
    /**
     * Reads two bytes in the current byte order.
     *
     * @return the next two bytes of this input stream, interpreted as a
     *         <code>short</code>.
     * @throws IOException if the contained input stream throws an <code>IOException</code>, or
     *                     this input stream reaches the end before reading all the bytes.
     */
     public short readShort() throws IOException {
        
        // The value always sits at index 0. Rewinding first makes getShort read from the start
        // instead of after the previous value. The Buffer cast binds to Buffer.rewind(), which
        // exists on every runtime.
        readFully(buffer, 0, 2);
        ((Buffer) byteBuffer).rewind();
        return byteBuffer.getShort();
     }
     
    /**
     * Reads two bytes in the current byte order as an unsigned value.
     *
     * @return the next two bytes of this input stream, interpreted as an
     *         <code>int</code>.
     * @throws IOException if the contained input stream throws an <code>IOException</code>, or
     *                     this input stream reaches the end before reading all the bytes.
     */
    public int readUnsignedShort() throws IOException {
        // The mask removes sign extension. Example: bytes FF FE read big-endian give short -2, and
        // the mask gives 65534.
        int ret = ((int)(readShort())) & 0xFFFF;
        return ret;
    }
    
    /**
     * Reads four bytes in the current byte order.
     *
     * @return the next four bytes of this input stream, interpreted as an
     *         <code>int</code>.
     * @throws IOException if the contained input stream throws an <code>IOException</code>, or
     *                     this input stream reaches the end before reading all the bytes.
     */
    public int readInt() throws IOException {
        readFully(buffer, 0, 4);
        ((Buffer) byteBuffer).rewind();
        return byteBuffer.getInt();
    }
    
    /**
     * Reads four bytes in the current byte order as an unsigned value.
     *
     * @return the next four bytes of this input stream, interpreted as an
     *         unsigned <code>long</code>.
     * @throws IOException if the contained input stream throws an <code>IOException</code>, or
     *                     this input stream reaches the end before reading all the bytes.
     */
    public long readUnsignedInt() throws IOException {
        // Widening to long before masking keeps the full 32-bit range. Example: -1 becomes
        // 4294967295.
        long ret = ((long)(readInt())) & 0xffffffffL;
        return ret;
    }
    
    /**
     * Read bytes from the stream and turn them into a string using a
     * given encoding.
     * 
     * @return the String.
     * @throws IOException if the contained input stream throws an <code>IOException</code>.
     */
    public String readString(int byteCount, Charset charset) throws IOException {
		// Exactly byteCount bytes are read or EOFException is thrown. A negative byteCount throws
		// NegativeArraySizeException.
		byte[] bytes = new byte[byteCount];
		readFully(bytes);
		return new String(bytes, charset);
    }
    
}
