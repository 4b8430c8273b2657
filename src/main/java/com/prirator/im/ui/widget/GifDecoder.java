/*
 * Decodes an animated GIF held in a byte array and renders its frames one at a time into a
 * reusable bitmap. read resets all state and parses the header, logical screen and global color
 * table. It then walks the blocks, recording for each image its geometry, colors, graphic-control
 * settings and the offset of its compressed data, without decoding it. getFrame later seeks back
 * to that offset, LZW-decodes the current frame and composites it over the canvas according to the
 * previous frame's disposal. Callers run read first and advance before the first getFrame, since
 * the index starts at -1.
 */
package com.prirator.im.ui.widget;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class GifDecoder {
    private static final String TAG = GifDecoder.class.getSimpleName();

    protected int width;
    protected int height;
    protected boolean hasGlobalColorTable;
    protected int globalColorTableSize;
    protected int bgColorIndex;
    protected int pixelAspectRatio;
    /**
     * 0 while parsing succeeds, 1 after any read or format failure, 2 when read was given null.
     * hasError is true for any nonzero value.
     */
    protected int status;
    /**
     * Starts at 1 and is changed only by a NETSCAPE2.0 application extension.
     */
    protected int loopCount = 1;
    protected ByteBuffer rawData;
    /**
     * Holds one data sub-block. A sub-block's size byte caps it at 255 bytes, so 256 is enough.
     */
    protected byte[] block = new byte[256];
    /**
     * Size byte of the last sub-block read by readBlock. skip and readNetscapeExtension stop when
     * it is 0, the block terminator.
     */
    protected int blockSize = 0;
    protected ArrayList<GifFrame> frames;
    protected int frameCount;
    protected int[] globalColorTable;
    /**
     * Table used for the frame being rendered: the frame's local table if it has one, else the
     * global table.
     */
    protected int[] activeColorTable;
    /**
     * Color written into the area cleared by disposal 2.
     */
    protected int bgPixel;
    /**
     * Frame under construction: created by a graphic control extension, then completed and stored
     * by readImage.
     */
    protected GifFrame frameInfo;
    /**
     * Set to -1 by reset, so advance must run once before getFrame returns anything.
     */
    protected int currentFrameIndex;
    /**
     * LZW dictionary (prefix code and last byte per code) and output stack. They are allocated on
     * the first decode and sized for the 4096 codes that 12-bit codes allow.
     */
    protected short[] prefix;
    protected byte[] suffix;
    protected byte[] pixelStack;
    protected boolean hasLocalColorTable;
    protected int localColorTableSize;
    /**
     * Decoded color indices of the current frame, one byte per pixel, row by row.
     */
    protected byte[] mainPixels;
    /**
     * ARGB canvas of the whole logical screen. It persists between renders, so it still holds the
     * last composite when no disposal step rewrites it.
     */
    protected int[] mainScratch;
    /**
     * Copy of frameBitmap taken before it is overwritten, used to refresh previousBitmap.
     */
    protected int[] prevScratch;
    protected Bitmap previousBitmap;
    protected Bitmap frameBitmap;

    /**
     * Wraps to the first frame after the last, so with 3 frames the index goes -1, 0, 1, 2, 0.
     * With no frames it stays where it is.
     */
    public void advance() {
        if (frameCount > 0) {
            currentFrameIndex = (currentFrameIndex + 1) % frameCount;
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Returns null when nothing was parsed, advance has not run, or the bitmaps could not be
     * allocated. Otherwise it returns the same frameBitmap instance, redrawn for the current
     * index.
     */
    public Bitmap getFrame() {
        Bitmap bitmap = null;
        if (frameCount > 0) {
            if (currentFrameIndex >= 0) {
                if (frameBitmap == null) {
                    return bitmap;
                }
                GifFrame frame = frames.get(currentFrameIndex);
                if (frame.localColors == null) {
                    activeColorTable = globalColorTable;
                } else {
                    activeColorTable = frame.localColors;
                    // When the local table's transparent index equals the background index, the
                    // background becomes fully transparent for disposal-2 clearing. This change to
                    // bgPixel persists for frames rendered after it.
                    if (bgColorIndex == frame.transparentIndex) {
                        bgPixel = 0;
                    }
                }
                if (activeColorTable == null) {
                    Log.w(TAG, "No Valid Color Table");
                    status = 1;
                    return bitmap;
                }
                int save = 0;
                // The transparent entry is zeroed for the render because renderFrame skips color
                // 0, leaving the canvas visible there. The old value is put back afterwards
                // because the table, especially the global one, is shared by other frames.
                // Example: index 5 holding 0xFF00FF00 is 0 during renderFrame and 0xFF00FF00 again
                // after.
                if (frame.transparent) {
                    save = activeColorTable[frame.transparentIndex];
                    activeColorTable[frame.transparentIndex] = 0;
                }
                renderFrame(currentFrameIndex);
                if (frame.transparent) {
                    activeColorTable[frame.transparentIndex] = save;
                }
                bitmap = frameBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Returns the final status: 0 on success, 1 on a parse failure, 2 for null data. The buffer
     * wraps data without copying, so frames decoded later read from the caller's array.
     */
    public int read(byte[] data) {
        reset();
        if (data != null) {
            rawData = ByteBuffer.wrap(data);
            rawData.rewind();
            // GIF stores multi-byte numbers little-endian, and readShort relies on this order.
            rawData.order(ByteOrder.LITTLE_ENDIAN);
            readHeader();
            if (!hasError()) {
                readContents();
                if (frameCount < 0) {
                    status = 1;
                }
            }
        } else {
            status = 2;
        }
        return this.status;
    }

    /**
     * Builds the next composite in mainScratch in three steps. It applies the previous frame's
     * disposal, then draws this frame's decoded indices through activeColorTable. Finally it moves
     * frameBitmap into previousBitmap and writes the composite to frameBitmap.
     */
    protected void renderFrame(int frameIndex) {
        int i;
        GifFrame currentFrame = frames.get(frameIndex);
        int idx = frameIndex - 1;
        GifFrame previousFrame = null;
        if (idx >= 0) {
            previousFrame = frames.get(idx);
        }
        int[] dest = mainScratch;
        // The first frame, and any frame following one with disposal 0 (no graphic control
        // extension), get no disposal step. mainScratch then keeps whatever the last render left
        // in it.
        if (!(previousFrame == null || previousFrame.disposal <= 0)) {
            // Disposal 1 keeps the previous image, so the canvas is reloaded from the bitmap.
            if (previousFrame.disposal == 1 && frameBitmap != null) {
                frameBitmap.getPixels(dest, 0, width, 0, 0, width, height);
            }
            // Disposal 2 clears the previous frame's rectangle to the background, or to 0 when
            // this frame has transparency. Each row is clipped to the screen width and buffer
            // length. For example, with width 25, left 10 and frameWidth 20, row 3 spans 85..105
            // and is clamped to 85..100, so 15 pixels are cleared.
            if (previousFrame.disposal == 2) {
                int c = 0;
                if (!currentFrame.transparent) {
                    c = bgPixel;
                }
                for (i = 0; i < previousFrame.frameHeight; i++) {
                    int row = previousFrame.top + i;
                    if (row >= height) {
                        break;
                    }
                    int n1 = (row * width) + previousFrame.left;
                    int n2 = n1 + previousFrame.frameWidth;
                    if (n2 > (row + 1) * width) {
                        n2 = (row + 1) * width;
                    }
                    if (n2 > dest.length) {
                        n2 = dest.length;
                    }
                    while (n1 < n2) {
                        int next = n1 + 1;

                        dest[n1] = c;

                        n1 = next;

                    }
                }
            }
            // Disposal 3 restores the canvas from the composite that came before the previous
            // frame.
            if (previousFrame.disposal == 3 && previousBitmap != null) {
                previousBitmap.getPixels(dest, 0, width, 0, 0, width, height);
            }
        }
        // mainPixels grows only when a frame needs more indices than it holds, and is reused
        // otherwise.
        int npix = currentFrame.frameWidth * currentFrame.frameHeight;
        if (mainPixels == null || mainPixels.length < npix) {
            mainPixels = new byte[npix];
        }
        decodeBitmapData(currentFrame, mainPixels);
        int pass = 1;
        int inc = 8;
        int iline = 0;

        for (i = 0; i < currentFrame.frameHeight; i++) {
            int line = i;
            if (currentFrame.interlace) {
                if (iline >= currentFrame.frameHeight) {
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
                            break;
                        default:
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            // Lines below the logical screen are skipped, and each row is clipped on the right to
            // the screen and the buffer as in disposal 2.
            line += currentFrame.top;
            if (line < height) {
                int k = line * width;
                int dx = k + currentFrame.left;
                int dlim = dx + currentFrame.frameWidth;
                if (width + k < dlim) {
                    dlim = k + width;
                }
                if (dlim > dest.length) {
                    dlim = dest.length;
                }

                // Source rows are read in stored order i, while line gives their destination.
                int sx = i * currentFrame.frameWidth;
                while (dx < dlim) {
                    int index = mainPixels[sx] & 0xff;
                    int c = activeColorTable[index];
                    // Color 0 is skipped. It is either the zeroed transparent entry or an unused
                    // table slot, since parsed entries carry alpha 0xFF.
                    if (c != 0) {
                        dest[dx] = c;
                    }
                    dx++;
                    sx++;
                }
            }
        }
        // Order matters: the old frameBitmap is saved into previousBitmap through prevScratch
        // before frameBitmap receives the new composite, so disposal 3 can restore it.
        if (frameBitmap != null) {
            frameBitmap.getPixels(prevScratch, 0, width, 0, 0, width, height);
        }
        if (previousBitmap != null) {
            previousBitmap.setPixels(prevScratch, 0, width, 0, 0, width, height);
        }
        if (frameBitmap != null) {
            frameBitmap.setPixels(dest, 0, width, 0, 0, width, height);
        }
    }

    // Decodes the LZW-compressed color indices of a frame into buffer.
    protected void decodeBitmapData(GifFrame frame, byte[] buffer) {
        // Seeks to the LZW minimum code size byte recorded by readImage. A null frame means a
        // full-screen decode from the current position.
        if (frame != null) {
            rawData.position(frame.bufferStart);
        }
        int npix = frame == null ? width * height : frame.frameWidth * frame.frameHeight;
        if (buffer == null || buffer.length < npix) {
            buffer = new byte[npix];
        }
        if (prefix == null) {
            prefix = new short[4096];
        }
        if (suffix == null) {
            suffix = new byte[4096];
        }
        if (pixelStack == null) {
            pixelStack = new byte[4097];
        }
        int pi;
        int data_size = readByte();
        // A code size of 12 or more cannot fit the 4096-entry tables, so the frame is filled with
        // index 0 instead.
        if (data_size >= 12) {
            for (int z = 0; z < npix; z++) {
                buffer[z] = (byte) 0;
            }
            return;
        }
        // For data_size 8: clear is 256, end is 257, the first free code is 258, and codes start
        // at 9 bits with mask 511. Codes below clear map to themselves.
        int clear = 1 << data_size;
        int end_of_information = 1 + clear;
        int available = clear + 2;
        int old_code = -1;
        int code_size = data_size + 1;
        int code_mask = (1 << code_size) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = (short) 0;
            suffix[code] = (byte) code;
        }
        int i = 0;
        int datum = 0;
        int bits = 0;
        int xyz = 0;
        int blockSize = 0;
        int first = 0;
        int top = 0;
        pi = 0;
        // Each pass emits one pixel from pixelStack, and a new code is read only when the stack is
        // empty.
        while (i < npix) {
            if (top == 0) {
                // Bytes are added above the bits already in datum and codes are taken from the low
                // end, matching GIF's least-significant-bit-first packing. xyz counts bytes left
                // in the current sub-block, and the local blockSize is the read position in block.
                if (bits < code_size) {
                    if (xyz == 0) {
                        xyz = readBlock();
                        // A zero-length sub-block or a failed read ends decoding, and the
                        // remaining pixels are zero-filled below.
                        if (xyz <= 0) {
                            break;
                        }
                        blockSize = 0;
                    }
                    datum += (block[blockSize] & 255) << bits;
                    bits += 8;
                    blockSize++;
                    xyz--;
                    continue;
                } else {
                    int code2 = datum & code_mask;
                    datum >>= code_size;
                    bits -= code_size;
                    // A code beyond the next free one cannot be defined yet, and
                    // end-of-information ends decoding.
                    if (code2 > available || code2 == end_of_information) {
                        break;
                    } else if (code2 == clear) {
                        code_size = data_size + 1;
                        code_mask = (1 << code_size) - 1;
                        available = clear + 2;
                        old_code = -1;
                        continue;
                    } else if (old_code == -1) {
                        int i2 = top + 1;
                        pixelStack[top] = suffix[code2];
                        top = i2;
                        first = code2;
                        old_code = code2;
                        continue;
                    } else {
                        int in_code;
                        int code3 = code2;
                        int top2 = top;
                        // A code equal to the next free one is not defined yet. Its string is the
                        // previous string plus that string's own first byte, so first is pushed
                        // and old_code is expanded.
                        if (code2 == available) {
                            top = top2 + 1;
                            pixelStack[top2] = (byte) first;
                            in_code = old_code;
                        } else {
                            in_code = code3;
                            top = top2;
                        }
                        // Walks the prefix chain pushing last bytes, so the string comes off the
                        // stack in forward order.
                        while (in_code > clear) {
                            int i3 = top + 1;
                            pixelStack[top] = suffix[in_code];
                            in_code = prefix[in_code];
                            top = i3;
                        }
                        first = suffix[in_code] & 255;
                        int i2 = top + 1;
                        pixelStack[top] = (byte) first;
                        top = i2;
                        // The new entry is the previous string plus the first byte of this one.
                        // When the next free code reaches the mask's limit the width grows: at 9
                        // bits, available 512 makes 512 & 511 zero, so code_size becomes 10 and
                        // the mask 1023. No entry is added at 4096 or beyond.
                        if (available < 4096) {
                            prefix[available] = (short) old_code;
                            suffix[available] = (byte) first;
                            available++;
                            if ((available & code_mask) == 0 && available < 4096) {
                                code_size++;
                                code_mask += available;
                            }
                        }
                        old_code = code2;
                    }
                }
            }
            top--;
            int nextPi = pi + 1;

            buffer[pi] = pixelStack[top];

            i++;
            pi = nextPi;
        }
        // Pixels not reached because the data ended early become index 0.
        for (i = pi; i < npix; i++) {
            buffer[i] = (byte) 0;
        }
    }

    protected boolean hasError() {
        return this.status != 0;
    }

    protected void reset() {
        status = 0;
        frameCount = 0;
        currentFrameIndex = -1;
        frames = new ArrayList<>();
        globalColorTable = null;
    }

    /**
     * Any failure, such as reading past the end, sets status 1 and returns 0, which callers see as
     * a terminator or a zero value.
     */
    protected int readByte() {
        int curByte = 0;
        try {
            curByte = rawData.get() & 255;
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    /**
     * Reads a size byte and then that many bytes into block, returning the count read. A return of
     * 0 means the terminator or a failed read, since a short buffer transfers nothing.
     */
    protected int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count;
                while (n < this.blockSize) {
                    count = this.blockSize - n;
                    rawData.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                Log.w(TAG, "Error Reading Block", e);
                this.status = 1;
            }
        }
        return n;
    }

    /**
     * Returns 256 slots regardless of ncolors, so any byte index is in range, and slots past
     * ncolors stay 0. Returns null if the data is too short.
     */
    protected int[] readColorTable(int ncolors) {
        int nbytes = ncolors * 3;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        try {
            rawData.get(c);
            tab = new int[256];
            int n = 0;
            int i = 0;
            while (i < ncolors) {
                int i2 = n + 1;
                int r = c[n] & 255;
                int i3 = i2 + 1;
                int g = c[i2] & 255;
                n = i3 + 1;
                // Packs r, g, b as opaque ARGB, so bytes 0x12, 0x34, 0x56 give 0xFF123456.
                tab[i] = (((r << 16) | 0xff000000) | (g << 8)) | (c[i3] & 255);
                i++;
            }
        } catch (BufferUnderflowException e) {
            Log.w(TAG, "Format Error Reading Color Table", e);
            this.status = 1;
        }
        return tab;
    }

    /**
     * Dispatches on the introducer byte until the trailer, an unknown byte or an error. Running
     * past the end reads 0 with status 1, which also ends the loop.
     */
    protected void readContents() {
        boolean done = false;
        while (!done && !hasError()) {
            int code = readByte();
            switch (code) {
                // 0x21 starts an extension whose label follows: 1 plain text, 249 graphic control,
                // 254 comment, 255 application. Only graphic control and the NETSCAPE2.0
                // application block are interpreted; the others are skipped.
                case 33:
                    String app;
                    switch (readByte()) {
                        case 1:
                            skip();
                            break;
                        case 249:
                            frameInfo = new GifFrame();
                            readGraphicControl();
                            break;
                        case 254:
                            skip();
                            break;
                        // The application block's first 11 bytes are its identifier and
                        // authentication code.
                        case 255:
                            readBlock();
                            app = "";
                            for (int i = 0; i < 11; i++) {
                                app = app + ((char) this.block[i]);
                            }
                            if (!app.equals("NETSCAPE2.0")) {
                                skip();
                                break;
                            }
                            readNetscapeExtension();
                            break;
                        default:
                            skip();
                            break;
                    }
                    break;
                // 0x2C is an image descriptor, 0x3B the trailer, and any other byte sets status 1.
                case 44:
                    readImage();
                    break;
                case 59:
                    done = true;
                    break;
                default:
                    this.status = 1;
                    break;
            }
        }
    }

    /**
     * Checks only the first three bytes of the six-byte signature, so any version suffix is
     * accepted.
     */
    protected void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id = id + ((char) readByte());
        }
        if (id.startsWith("GIF")) {
            readLogicalScreenDescriptor();
            if (this.hasGlobalColorTable && !hasError()) {
                this.globalColorTable = readColorTable(this.globalColorTableSize);
                if (this.globalColorTable != null) {
                    // bgColorIndex is a single byte, so it falls inside the 256-slot table.
                    this.bgPixel = this.globalColorTable[this.bgColorIndex];
                }
                return;
            }
            return;
        }
        this.status = 1;
    }

    protected void readGraphicControl() {
        // Reads the block size byte, the packed flags, the delay, the transparent index and the
        // terminator byte, in that order.
        readByte();
        int packed = readByte();
        // Bits 2-4 hold disposal (mask 28), and an unspecified 0 is treated as 1, keep. Bit 0 is
        // the transparency flag.
        this.frameInfo.disposal = (packed & 28) >> 2;
        if (this.frameInfo.disposal == 0) {
            this.frameInfo.disposal = 1;
        }
        this.frameInfo.transparent = (packed & 1) != 0;
        // Delay is stored in hundredths of a second, so 5 becomes 50 milliseconds.
        this.frameInfo.delay = readShort() * 10;
        this.frameInfo.transparentIndex = readByte();
        readByte();
    }

    protected void readImage() {
        // Reuses the frame started by a preceding graphic control extension, or starts a fresh
        // one.
        if (this.frameInfo == null) {
            this.frameInfo = new GifFrame();
        }
        this.frameInfo.left = readShort();
        this.frameInfo.top = readShort();
        this.frameInfo.frameWidth = readShort();
        this.frameInfo.frameHeight = readShort();
        // readShort is signed, so dimensions of 32768 or more come back negative and are rejected.
        if (this.frameInfo.left < 0 || this.frameInfo.top < 0
                || this.frameInfo.frameWidth < 0 || this.frameInfo.frameHeight < 0) {
            this.status = 1;
            return;
        }
        int packed = readByte();
        this.hasLocalColorTable = (packed & 128) != 0;
        // The low three bits n give 2^(n+1) colors, so n 7 gives 256. Bit 7 flags a local table
        // and bit 6 interlacing.
        this.localColorTableSize = (int) Math.pow(2.0d, (double) ((packed & 7) + 1));
        this.frameInfo.interlace = (packed & 64) != 0;
        if (this.hasLocalColorTable) {
            this.frameInfo.localColors = readColorTable(this.localColorTableSize);
        } else {
            this.frameInfo.localColors = null;
        }
        // Remembers where the LZW code size byte sits, then skips the data without decoding it;
        // getFrame seeks back here later.
        this.frameInfo.bufferStart = this.rawData.position();
        skipExtension();
        // A frame is counted only if parsing it succeeded. frameInfo is cleared so the next image
        // does not inherit this one's control settings.
        if (!hasError()) {
            this.frameCount++;
            this.frames.add(this.frameInfo);
            this.frameInfo = null;
        }
    }

    private void skipExtension() {
        readByte();
        skip();
    }

    protected void readLogicalScreenDescriptor() {
        this.width = readShort();
        this.height = readShort();
        int packed = readByte();
        this.hasGlobalColorTable = (packed & 128) != 0;
        // 2 << n equals 2^(n+1), the same size rule as for local tables.
        this.globalColorTableSize = 2 << (packed & 7);
        this.bgColorIndex = readByte();
        this.pixelAspectRatio = readByte();
        // A zero or negative size also fails, so no zero-sized buffers are allocated.
        if (hasError() || this.width <= 0 || this.height <= 0) {
            this.status = 1;
            return;
        }
        // Screen buffers are sized from the logical screen; width*height fits in an int since each
        // side is at most 32767.
        try {
            this.mainPixels = new byte[(this.width * this.height)];
            this.mainScratch = new int[(this.width * this.height)];
            this.prevScratch = new int[(this.width * this.height)];
            this.previousBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            this.frameBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                int length = this.width * this.height;
                this.mainPixels = new byte[length];
                this.mainScratch = new int[length];
                this.prevScratch = new int[length];
                this.previousBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
                this.frameBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e2) {
                Log.w(TAG, "Not Enough Memory For Image", e2);
                this.status = 1;
            }
        }
    }

    protected void readNetscapeExtension() {
        do {
            readBlock();
            // A sub-block starting with 1 carries the loop count as a little-endian 16-bit value,
            // so bytes 1, 3, 0 give 3.
            if (this.block[0] == (byte) 1) {
                this.loopCount = (this.block[1] & 255) | ((this.block[2] & 255) << 8);
            }
            if (this.blockSize <= 0) {
                return;
            }
        } while (!hasError());
    }

    protected int readShort() {
        try {
            return this.rawData.getShort();
        } catch (BufferUnderflowException e) {
            this.status = 1;
            return 0;
        }
    }

    /**
     * Discards sub-blocks up to the zero-length terminator or the first error.
     */
    protected void skip() {
        do {
            readBlock();
            if (this.blockSize <= 0) {
                return;
            }
        } while (!hasError());
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Parsed settings of one frame. bufferStart is the rawData offset of its LZW code size byte,
     * and delay is in milliseconds.
     */
    private static class GifFrame {
        public int bufferStart;
        public int delay;
        public int disposal;
        public boolean interlace;
        public int[] localColors;
        public int frameHeight;
        public int frameWidth;
        public int left;
        public int top;
        public boolean transparent;
        public int transparentIndex;
    }
}
