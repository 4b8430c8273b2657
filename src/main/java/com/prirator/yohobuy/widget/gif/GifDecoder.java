/*
 * Decodes a GIF, from a stream or a byte array, on its own thread into a singly linked list of
 * full-canvas frame bitmaps, and reports progress through a listener. run picks the source, then
 * decodeStream reads the header and logical screen before readContents walks the blocks: image
 * descriptors go to readFrame, and extensions go to the graphic-control, Netscape or skip
 * handlers. Each frame is LZW-decoded into indexPixels and drawn by setPixels over the previous
 * frame, following the previous frame's disposal method, and is then appended to the list.
 * resetFrameState carries that frame's rectangle, bitmap and disposal forward to the next one. A
 * shared status field ends the block loops on the first read or format error, and callers walk the
 * finished or still-growing list with next() or getFrameAt.
 */
package com.prirator.yohobuy.widget.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Runs as a Thread, so start() decodes off the caller's thread and every listener callback arrives
 * on this decoding thread.
 */
public class GifDecoder extends Thread {

   private InputStream input;
    /**
     * Stays false until next() first hands out firstFrame; after that, next() moves currentFrame
     * instead.
     */
    private boolean iterated = false;// 是否表现过currentFrame

    // ////////////////////// File Read Status Codes //////////////////////////
    private static final int STATUS_FINISH = -1; // decoding finished
    private static final int STATUS_OK = 0; // decoding in progress, no error
    private static final int STATUS_FORMAT_ERROR = 1;
    private static final int STATUS_OPEN_ERROR = 2;
    // ///////////////////////////////////////////////////////////////////////////
    private byte[] block = new byte[256]; // current data block
    /**
     * Length byte of the last sub-block read by readBlock; 0 (or -1 at end of stream) ends the
     * loops in skipBlocks and readNetscapeExt.
     */
    private int blockSize = 0; // block size
    /**
     * Written by the decoding thread and read by next() to tell whether more frames may still be
     * appended.
     */
    private int status;

    /**
     * LZW codes are at most 12 bits, so the string table has 4096 slots; decodeLzw rejects a data
     * size over 11 to stay within it.
     */
    private static final int MAX_STACK_SIZE = 4096; // max decoder pixel stack size

    /**
     * Taken from the logical screen descriptor; every frame bitmap is this full canvas size, not
     * the size of the frame rectangle.
     */
    public int width; // full image width
    public int height; // full image height
    private boolean gctFlag; // global color table used
    /**
     * Computed as 2 << (packed & 7), so it ranges from 2 to 256 entries; for example, low bits 7
     * give 256.
     */
    private int gctSize; // size of global color table
    private int[] gct; // global color table
    private int[] lct; // local color table
    private int[] activeColorTable; // active color table
    private int bgIndex; // background color index
    /**
     * Read from gct[bgIndex]; readFrame sets it to 0 when a frame uses the global table and
     * bgIndex equals transparentIndex.
     */
    private int bgColor; // background color
    /**
     * The previous frame's background, used by setPixels to fill its rectangle under disposal 2
     * when the current frame has no transparency.
     */
    private int lastBgColor; // previous bg color
    private int pixelAspect; // pixel aspect ratio

    private boolean lctFlag; // local color table flag
    private boolean interlace; // interlace flag
    private int lctSize; // local color table size

    /**
     * The rectangle from the image descriptor, placed relative to the canvas; frameW * frameH is
     * the number of index pixels decoded.
     */
    private int frameX; // current image rectangle
    private int frameY;
    private int frameW;
    private int frameH;
    /**
     * The previous frame's rectangle, which setPixels clears when the previous disposal is 2.
     */
    private int lastX; // last image rect
    private int lastY;
    private int lastW;
    private int lastH;

    /**
     * The composed canvas for the newest frame; resetFrameState moves it into lastImage.
     */
    private Bitmap currentImage; // current frame
    /**
     * The base the next frame is drawn over when the previous disposal is 1 or 2.
     */
    private Bitmap lastImage; // previous frame

    private int dispose = 0; // 0=no action; 1=leave in place; 2=restore to bg; 3=restore to prev
    /**
     * The previous frame's disposal, applied by setPixels before the current frame's pixels are
     * drawn.
     */
    private int lastDispose = 0;
    private boolean transparency = false; // use transparent color
    /**
     * readGraphicControl multiplies the stored value by 10, since GIF stores hundredths of a
     * second.
     */
    private int delay = 0; // delay in milliseconds
    /**
     * This slot of the active table is set to 0 while the frame is drawn, so those pixels keep
     * what is underneath.
     */
    private int transparentIndex; // transparent color index

    // LZW decoder working arrays
    private short[] prefix;
    private byte[] suffix;
    private byte[] pixelStack;
    /**
     * Holds one color index per pixel of the current frame rectangle; it is reused between frames
     * and reallocated only when a larger frame needs more room.
     */
    private byte[] indexPixels;

    /**
     * readFrame increments this before setPixels runs, so setPixels sees a count that already
     * includes the frame being drawn.
     */
    private int frameCount;

    /**
     * Filled from sub-block 1 of the NETSCAPE2.0 application extension.
     */
    private int loopCount = 1; // iterations; 0 = repeat forever

  

    private DecodeListener listener = null;
    /**
     * Consumed by decodeFromBytes, which wraps it in a stream and then drops the reference.
     */
    private byte[] rawData = null;

	
    public GifDecoder(InputStream inputStream,DecodeListener listener){
    	input=inputStream;
    	this.listener=listener;
    }
    public GifDecoder(byte[] data,DecodeListener listener){
    	rawData=data;
    	this.listener=listener;
    }
	 /**
	  * Decodes whichever source the constructor set; if neither is set, nothing is read and the
	  * listener is never called.
	  */
	 @Override
	    public void run() {
	        if (input != null) {
	            decodeStream();
	        } else if (rawData != null) {
	            decodeFromBytes();
	        }
	    }

    /**
     * Walks the list from the head, clearing each bitmap reference and unlinking it; afterwards
     * firstFrame is null, so getFrameAt returns null for every index.
     */
    public void free() {
        while (firstFrame != null) {
            firstFrame.image = null;
            firstFrame = firstFrame.nextFrame;
        }
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
                // ignore
            }
            input = null;
        }
        rawData = null;
    }

    /**
     * Counts frames appended so far; it keeps growing while the thread is still decoding.
     */
    public int getFrameCount() {
        return frameCount;
    }

    public Bitmap getImage() {
        return getFrame(0);
    }

  
    private GifFrame firstFrame;
    /**
     * Cursor for next(); readFrame points it at the first frame when that frame is added.
     */
    private GifFrame currentFrame = null;

   
    /**
     * The first call returns firstFrame, which may still be null. While decoding is in progress,
     * the cursor advances only if a next frame already exists, so the same frame repeats while the
     * decoder lags behind. Once decoding has stopped, the cursor advances and wraps around: with
     * frames A, B and C, successive calls return A, B, C, A, B.
     */
    public GifFrame next() {
        if (!iterated) {
            iterated = true;
            return firstFrame;
        } else {
            // Any status other than OK, whether finished or error, takes the wrapping branch, so a
            // partly decoded GIF still loops over the frames it got.
            if (status == STATUS_OK) {
                // still decoding: only move on when the next frame is ready
                if (null != currentFrame && null != currentFrame.nextFrame) {
                    currentFrame = currentFrame.nextFrame;
                }
            } else {
                currentFrame = (null != currentFrame) ? currentFrame.nextFrame : null;
                if (null == currentFrame) {
                    currentFrame = firstFrame;
                }
            }
            return currentFrame;
        }

    }

  
    // 从字节数组解析gif
    private int decodeFromBytes() {
        if (rawData != null) {
            input = new ByteArrayInputStream(rawData);
        }
        // Dropped here so the array is held only by the stream, which decodeStream closes.
        rawData = null;
        return decodeStream();
    }

    /**
     * 解析gif图片. 成功返回STATUS_FINISH，告诉调用线程读取到-1.
     */
    private int decodeStream() {
        // Clears the frame list and color tables so a decoder can be run again from a clean state.
        resetState();

        if (input != null) {
            readHeader();// header
            if (!hasError()) {
                readContents();// 读取gif图片内容信息
                
                if (frameCount < 0) {
                    status = STATUS_FORMAT_ERROR;
                    listener.onDecodeProgress(false, -1);
                } else {
                    status = STATUS_FINISH;
                    // -1 as the frame argument marks the closing callback; per-frame calls from
                    // readFrame pass the positive frame count instead.
                    listener.onDecodeProgress(true, -1);
                }
            } else {
                // Reached when the header was not "GIF" or the logical screen size was invalid.
                listener.onDecodeProgress(false, -1);
            }
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            status = STATUS_OPEN_ERROR;
            listener.onDecodeProgress(false, -1);
        }

        return status;
    }

    // 将当前帧像素合成到画布
    private void setPixels() {
        // A new int array is all zeros, so the canvas starts fully transparent unless the previous
        // frame's pixels are copied in below.
        int[] dest = new int[width * height];

        if (lastDispose > 0) {
            if (lastDispose == 3) {
                // frameCount already includes the current frame. With 4 frames, n = 2 and
                // getFrame(1) is the frame before the previous one; with only 2 frames, n = 0, so
                // the canvas starts empty.
                int n = frameCount - 2;
                if (n > 0) {
                    lastImage = getFrame(n - 1);
                } else {
                    lastImage = null;
                }
            }

            if (lastImage != null) {
                lastImage.getPixels(dest, 0, width, 0, 0, width, height);

                // Disposal 2 fills the previous rectangle with its background, or with 0 when the
                // current frame has transparency. Rows stop at the canvas height and spans stop at
                // the row end: with width 100, lastX 90 and lastW 20, only 10 pixels are cleared.
                if (lastDispose == 2) {
                    int c = 0;
                    if (!transparency) {
                        c = lastBgColor;
                    }
                    for (int i = 0; i < lastH; i++) {
                        int row = lastY + i;
                        if (row >= height) {
                            break;
                        }
                        int n1 = row * width + lastX;
                        int n2 = n1 + lastW;
                        int rowEnd = (row + 1) * width;
                        if (n2 > rowEnd) {
                            n2 = rowEnd;
                        }
                        for (int k = n1; k < n2; k++) {
                            dest[k] = c;
                        }
                    }

                }
            }
        }

        // 逐行解析
        int pass = 1;
        // Interlaced rows are stored in four passes: every 8th row from 0, every 8th from 4, every
        // 4th from 2, then every 2nd from 1. For frameH 10, the rows come out in the order 0, 8,
        // 4, 2, 6, 1, 3, 5, 7, 9.
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frameH; i++) {
            int line = i;
            if (interlace) {
                if (iline >= frameH) {
                    pass++;
                    switch (pass) {
                    case 2:
                        iline = 4;
                        break;
                    case 3:
                        iline = 2;
                        inc = 4;
                        break;
                    case 4:
                        iline = 1;
                        inc = 2;
                    }
                }
                line = iline;
                iline += inc;
            }
            // Shifts the row by frameY onto the canvas; rows that fall below the canvas height are
            // skipped entirely.
            line += frameY;
            if (line < height) {
                int k = line * width;
                int di = k + frameX; // start of line in dest
                // Despite the names, left is the end of the frame span on the canvas and right is
                // the end of the canvas row; clamping crops frames that run past the right edge.
                int left = di + frameW; // end of dest line
                int right = k + width; // end of image line
                if (left > right)
                    left = right;
                // The source offset uses the stored row i rather than the destination row, because
                // LZW output is in stream order.
                int sp = i * frameW;
                for (int j = di; j < left; j++) {
                    int c = (int) indexPixels[sp++] & 0xff;
                    int color = activeColorTable[c]; // convert index to color
                    // Table entries read from the file are opaque, so only the zeroed transparent
                    // slot and slots past the read colors are 0; those pixels keep the color
                    // underneath.
                    if (color != 0) {
                        dest[j] = color;
                    }
                }
            }
        }

        // ARGB_4444 uses half the memory of ARGB_8888, at the cost of color depth.
        currentImage = Bitmap.createBitmap(dest, width, height,
                Bitmap.Config.ARGB_4444);

    }

    /**
     * 获得第i帧不含动画的gif
     * 
     * @param i
     * @return Bitmap
     */
    public Bitmap getFrame(int i) {
        // Returns null when i is outside the decoded frames.
        GifFrame frame = getFrameAt(i);
        if (frame == null) {
            return null;
        } else {
            return frame.image;
        }
    }

    /**
     * Walks the list from the head, so it costs i steps; a negative i never matches and yields
     * null.
     */
    public GifFrame getFrameAt(int i) {
        GifFrame f = firstFrame;
        int n = 0;
        while (f != null) {
            if (n == i) {
                return f;
            } else {
                f = f.nextFrame;
            }
            n++;
        }
        return null;
    }

    /**
     * Decodes LZW image data into indexPixels.
     */
    private void decodeLzw() {
        // Reuses the working arrays across frames. If the stream ends early, the remaining pixels
        // are filled with index 0 rather than flagged as an error.
        int npix = frameW * frameH;
        if (indexPixels == null || indexPixels.length < npix) {
            indexPixels = new byte[npix];
        }
        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
        }
        if (suffix == null) {
            suffix = new byte[MAX_STACK_SIZE];
        }
        if (pixelStack == null) {
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }

        // initialize GIF data stream decoder
        int dataSize = readByte();
        // dataSize is the minimum code size; -1 means end of stream. For dataSize 8: clear is 256,
        // end is 257, the first free code is 258, and codes start at 9 bits.
        if (dataSize < 0 || dataSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        // Root codes below clear each decode to the single index equal to the code.
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        int pi = 0;
        int top = 0;
        int first = 0;
        int datum = 0;
        int i = 0;
        int count = 0;
        int bits = 0;
        int oldCode = -1;
        int bi = 0;
        while (i < npix) {
            if (top == 0) {
                // Codes are packed least significant bit first; whole bytes are added above the
                // bits already held in datum until there are at least codeSize of them.
                if (bits < codeSize) {
                    // load bytes until there are enough bits for a code
                    if (count == 0) {
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (block[bi] & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;

                // A code beyond the next free slot cannot be decoded, so it ends the frame just as
                // the end code does.
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    // reset decoder
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is output directly and adds no table entry.
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free slot is not in the table yet; it stands for the
                // previous string plus that string's first index.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // Follows the prefix chain and pushes suffixes from last to first; popping the
                // stack below restores the correct order.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                pixelStack[top++] = (byte) first;
                // Once 4096 entries exist, no more are added and the code width stays at 12 bits
                // until a clear code arrives.
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // The width grows when available reaches a power of two: at codeSize 9 with
                    // mask 511, available 512 gives codeSize 10 and a mask of 511 + 512 = 1023.
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            // pop a pixel off the pixel stack
            top--;
            indexPixels[pi] = pixelStack[top];
            i++;
            pi++;
        }
        // Reached when the sub-blocks ran out or an end code came early; the missing pixels become
        // index 0.
        for (; pi < npix; pi++) {
            indexPixels[pi] = 0; // clear missing pixels
        }
    }

    /**
     * True for STATUS_FINISH as well as for the error codes.
     */
    private boolean hasError() {
        return status != STATUS_OK;
    }

    /**
     * Resets frame state for reading next frame.
     */
    private void resetFrameState() {
        // Called after a frame is appended; it moves the current frame's values into the last*
        // fields that the next setPixels reads.
        lastDispose = dispose;
        lastX = frameX;
        lastY = frameY;
        lastW = frameW;
        lastH = frameH;
        lastImage = currentImage;
        lastBgColor = bgColor;

        // Resets the graphic-control values so that a frame without its own control extension gets
        // disposal 0, no transparency and zero delay.
        dispose = 0;
        transparency = false;
        delay = 0;
        lct = null;
    }

    private void resetState() {
        status = STATUS_OK;
        frameCount = 0;
        firstFrame = null;
        gct = null;
        lct = null;
    }

    /**
     * InputStream.read returns -1 at end of stream, and each caller handles that value itself; an
     * exception sets a format error and returns 0.
     */
    private int readByte() {
        int currByte = 0;
        try {
            currByte = input.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return currByte;
    }

    /**
     * Reads the length byte, then fills block up to that length; a short read sets a format error.
     * A length of 255 at most always fits the 256-byte buffer.
     */
    private int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = input.read(block, n, blockSize - n);
                    if (count == -1)
                        break;
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (n < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return n;
    }

    /**
     * Each color is 3 bytes, R, G and B, packed into an opaque ARGB value: bytes 0x12, 0x34, 0x56
     * become 0xFF123456. The table always has 256 slots, so any byte index stays in bounds.
     */
    private int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            int count = 0;
            while (n < nbytes) {
                count = input.read(c, n, nbytes - n);
                if (count == -1)
                    break;
                n += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            status = STATUS_FORMAT_ERROR;
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0, j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff << 24 | r << 16 | g << 8 | b;
            }
        }
        return tab;
    }

    private void readContents() {
        // read GIF file content blocks
        boolean done = false;
        while (!(done || hasError())) {
            // At end of stream this is -1, which falls to the default case and sets a format
            // error, ending the loop.
            int code = readByte();
            switch (code) {

            case 0x2C: // image separator
                readFrame();
                break;

            case 0x21: // extension
                code = readByte();
                switch (code) {
                case 0xf9: // graphics control extension
                    readGraphicControl();
                    break;

                case 0xff: // application extension
                    readBlock();
                    String app = "";
                    // The application identifier is the first 11 bytes of the extension's first
                    // sub-block.
                    for (int i = 0; i < 11; i++) {
                        app += (char) block[i];
                    }
                    if (app.equals("NETSCAPE2.0")) {
                        readNetscapeExt();
                    } else
                        skipBlocks(); // don't care
                    break;

                default: // uninteresting extension
                    skipBlocks();
                }
                break;

            case 0x3b: // terminator
                done = true;
                break;

            case 0x00: // bad byte, but keep going and see what happens
                break;

            default:
                status = STATUS_FORMAT_ERROR;
            }
        }
    }

    private void readGraphicControl() {
        readByte(); // block size

        int packed = readByte(); // packed fields
        // Disposal is held in bits 2 to 4: packed 0x09 gives disposal 2 with transparency on.
        dispose = (packed & 0x1c) >> 2; // disposal method
        if (dispose == 0) {
            dispose = 1; // elect to keep old image if discretion not specified
        }
        transparency = (packed & 1) != 0;
        delay = readShort() * 10; // delay in milliseconds
        transparentIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            // Reads the six-byte signature plus version; only the "GIF" prefix is checked.
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        readLogicalScreen();// logical screen descriptor

        // gif 图片具备gct信息时读取全局颜色表
        if (gctFlag && !hasError()) {
            gct = readColorTable(gctSize);
            if (gct != null) {
                bgColor = gct[bgIndex];
            }
        }
    }

    // 读帧
    private void readFrame() {
        // Each coordinate is an unsigned 16-bit value, so it is negative only when the stream
        // ended; the product check keeps frameW * frameH within an int.
        frameX = readShort();
        frameY = readShort();
        frameW = readShort();
        frameH = readShort();
        if (frameX < 0 || frameY < 0 || frameW < 0 || frameH < 0
                || (long) frameW * frameH > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        int packed = readByte();
        lctFlag = (packed & 0x80) != 0; // 2: local color table flag
        interlace = (packed & 0x40) != 0; // 3: interlace flag
        // 3 - sort flag
        // 4-5 - reserved
        lctSize = 2 << (packed & 7); // 6-8: local color table size

        if (lctFlag) {
            lct = readColorTable(lctSize); // read table
            activeColorTable = lct; // make local table active
        } else {
            activeColorTable = gct; // make global table active
            if (bgIndex == transparentIndex) {
                bgColor = 0;
            }
        }
        int save = 0;
        // The transparent slot is zeroed only while this frame is decoded and drawn, and is
        // restored further down, so a shared global table does not stay altered for later frames.
        if (transparency && activeColorTable != null) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0; // set transparent color if
                                                    // specified
        }

        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR; // no color table defined
        }

        if (hasError()) {
            return;
        }

        decodeLzw();

        if (hasError()) {
            return;
        }

        // Consumes the sub-blocks left after the LZW data, up to the zero-length terminator.
        skipBlocks();

        if (hasError()) {
            return;
        }

        // Incremented before setPixels, because its disposal-3 branch counts back from the total.
        frameCount++;
        currentImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        setPixels(); // 合成当前帧

        // Appends at the tail by walking the whole list from the head.
        if (firstFrame == null) {
            firstFrame = new GifFrame(currentImage, delay);
            currentFrame = firstFrame;
        } else {
            GifFrame f = firstFrame;
            while (f.nextFrame != null) {
                f = f.nextFrame;
            }
            f.nextFrame = new GifFrame(currentImage, delay);
        }
        if (transparency) {
            activeColorTable[transparentIndex] = save;
        }
        resetFrameState();
        // Reports each finished frame with its 1-based count.
        listener.onDecodeProgress(true, frameCount);
    }

    /**
     * Reads Logical Screen Descriptor
     */
    private void readLogicalScreen() {
        width = readShort(); // logical screen size
        height = readShort();
        // A zero or negative size, or a pixel count too large for an int, is treated as a format
        // error.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        int packed = readByte();
        gctFlag = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution
        // 5 : gct sort flag
        gctSize = 2 << (packed & 7); // 6-8 : gct size
        bgIndex = readByte(); // 9 : background color index
        pixelAspect = readByte(); // 10 : pixel aspect ratio
    }

    /**
     * Sub-block id 1 carries a 16-bit little-endian loop count: the bytes 1, 0x00, 0x00 give 0.
     */
    private void readNetscapeExt() {
        do {
            readBlock();
            if (block[0] == 1) {
                // loop count sub-block
                int b1 = ((int) block[1]) & 0xff;
                int b2 = ((int) block[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * Little-endian: the bytes 0x10, 0x02 give 0x0210, which is 528. At end of stream, -1 | (-1 <<
     * 8) is -1, which the range checks reject.
     */
    private int readShort() {
        // read 16-bit value, LSB first
        return readByte() | (readByte() << 8);
    }

    

    /**
     * Stops at the zero-length terminator, at end of stream (blockSize -1), or on an error.
     */
    private void skipBlocks() {
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }
}
