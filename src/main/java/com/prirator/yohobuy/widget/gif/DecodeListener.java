package com.prirator.yohobuy.widget.gif;

/**
 * Told how GIF decoding goes: parseStatus false means decoding failed; true with frameIndex -1
 * means the whole image is decoded, and true with a frame index means that frame is ready.
 */
public interface DecodeListener {
    void onDecodeProgress(boolean parseStatus, int frameIndex);
}
