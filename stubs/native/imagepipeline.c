/*
 * Stand-in for libimagepipeline, Fresco 1.0.1's native part (its AAR ships it for Android's ABIs
 * only, so on this host System.loadLibrary fails: "UnsatisfiedLinkError: no imagepipeline in
 * java.library.path"). Only the off-heap memory chunks of NativeMemoryChunk, in which the pipeline
 * keeps every fetched picture's bytes before decoding: allocate, free, copy to and from Java
 * arrays, copy between chunks, read a byte. Decoding stays Java's (ArtDecoder, BitmapFactory);
 * the JPEG transcoder and the bitmap pinning of Android before 5.0 are not stood in.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK(address) ((jbyte *) (intptr_t) (address))

JNIEXPORT jlong JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(JNIEnv *env, jclass cls, jint size) {
    void *chunk = malloc(size > 0 ? (size_t) size : 1);
    if (chunk == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "native chunk");
    }
    return (jlong) (intptr_t) chunk;
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(JNIEnv *env, jclass cls, jlong address) {
    free(CHUNK(address));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(JNIEnv *env, jclass cls,
        jlong address, jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, CHUNK(address));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(JNIEnv *env, jclass cls,
        jlong address, jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, CHUNK(address));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(JNIEnv *env, jclass cls,
        jlong dest, jlong src, jint count) {
    memmove(CHUNK(dest), CHUNK(src), (size_t) count);
}

JNIEXPORT jbyte JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(JNIEnv *env, jclass cls, jlong address) {
    return *CHUNK(address);
}
