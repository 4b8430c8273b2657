/*
 * Holds Exif content: a byte order fixed at construction, a raw data array, up to five IndexedSet
 * entries and a growable list of blobs indexed by ordinal. Package-level setters fill it, getEntry
 * and findTag read it back, and equals compares every part by content.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Container class for Exif data.
 */ 
class ExifData {
    private static final byte[] asciiCode = {0x41,0x53,0x43,0x49,0x49,0x0,0x0,0x0};
    private static final byte[] jisCode = {0x4A,0x49,0x53,0x0,0x0,0x0,0x0,0x0};
    @SuppressWarnings("unused")
	private static final byte[] unicodeCode = {0x55,0x4E,0x49,0x43,0x4F,0x44,0x45,0x0};

    private byte data[];

    /**
     * Slot i holds the set whose getId() is i; putEntry and findTag index the array directly, so
     * ids must lie in 0..4 or the access throws.
     */
    private final IndexedSet[] entries = new IndexedSet[5];
    private ArrayList<byte[]> blobs = new ArrayList<byte[]>();

    private final ByteOrder byteOrder;

    ExifData(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }
    
    protected void setData(byte[] data){
        this.data = data;
    }
    
    /**
     * Pads with nulls before appending: with two blobs and ordinal 4, nulls go in at 2 and 3 and
     * the blob at 4; an ordinal below the size overwrites that slot.
     */
    protected void setBlob(int ordinal, byte[] blob){
        if(ordinal < blobs.size()){
            blobs.set(ordinal, blob);
        } else {
            for(int i = blobs.size(); i < ordinal; i ++){
                blobs.add(null);
            }
            blobs.add(blob);
        }
    }
    
    protected IndexedSet getEntry(int type){
        return KeyedEntry.isValidIndex(type)? entries[type] : null;
    }
    
    protected void putEntry(IndexedSet set){
        entries[set.getId()] = set;
    }
    
    /**
     * Unlike getEntry, ifdIndex is not checked here, so it must be 0..4; returns null when no set
     * is stored there.
     */
    protected KeyedEntry findTag(short tagCode, int ifdIndex){
        IndexedSet set = entries[ifdIndex];
        return (set == null)? null : set.getByKey(tagCode);
    }

    /**
     * return true only if the 2 items are of the same byte order, same length and same elements
     */
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        } 
        if(!(obj instanceof ExifData)){
            return false;
        }
        
        ExifData other = (ExifData)obj;
        
        if(other.byteOrder != byteOrder){
            return false;
        }
        if(other.blobs.size() != blobs.size()){
            return false;
        }
        if(!Arrays.equals(other.data, data)){
            return false;
        }
        
        for(int i = 0; i < blobs.size(); i ++){
            if(!Arrays.equals(other.blobs.get(i), blobs.get(i))){
                return false;
            }
        }
        
        // Identical references, including both null, count as equal; otherwise the other side must
        // be non-null and equal to this one.
        for(int i = 0; i < 5; i ++){
            IndexedSet otherSet = other.getEntry(i);
            IndexedSet set = getEntry(i);
            if(otherSet != set){
                if(otherSet == null || !otherSet.equals(set)){
                    return false;
                }
            }
        }
        return true;
    }
}
