/*
 * Decodes numBits-bit values one bit at a time through RangeDecoder, with probs holding one model
 * per node of a binary tree indexed from 1; reset hands the whole array to
 * RangeDecoder.initBitModels.
 */
package unnamed;

import java.io.IOException;

public class BitTreeDecoder {
    short[] probs;
    int numBits;

    public BitTreeDecoder(int numBits) {
        this.numBits = numBits;
        this.probs = new short[1 << numBits];
    }

    public void reset() {
        RangeDecoder.initBitModels(this.probs);
    }

    public int decode(RangeDecoder rangeDecoder) throws IOException {
        int i = 1;
        int probs = this.numBits;
        while (probs != 0) {
            // Each bit picks child 2i or 2i+1; for numBits 3 and bits 1,0,1, i goes 1,3,6,13, and
            // 13-8 gives 5.
            i = (i << 1) + rangeDecoder.decodeBit(this.probs, i);
            probs--;
        }
        return i - (1 << this.numBits);
    }

    public int decodeReverse(RangeDecoder rangeDecoder) throws IOException {
    	int i = 1;
        int ret = 0;
        for (int probs = 0; probs < this.numBits; probs++) {
        	int j = rangeDecoder.decodeBit(this.probs, i);
            i = (i << 1) + j;
            // Bits land lowest first, so bits 1,1,0 give 3.
            ret |= (j << probs);
        }
        return ret;
    }

    public static int decodeReverseWithProbs(short probs[], int offset, RangeDecoder rangeDecoder, int numBits) throws IOException {
    	int i = 1;
        int ret = 0;
        for (int probs2 = 0; probs2 < numBits; probs2++) {
        	int j = rangeDecoder.decodeBit(probs, offset + i);
            i = (i << 1) + j;
            ret |= (j << probs2);
        }
        return ret;
    }
}
