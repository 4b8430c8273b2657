/*
 * Stand-in for libsservice, the app's native request signer (not in the project;
 * common.util.ServerService.enSH loads it). It holds no signing secret and computes no signature:
 * enSH answers the pair the caller puts in its verify headers as placeholders like the code's own
 * YOUR_* values, whatever the input and version.
 */
#include <jni.h>

JNIEXPORT jobjectArray JNICALL Java_com_prirator_common_util_ServerService_enSH(JNIEnv *env, jclass cls,
        jstring input, jint version) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result = (*env)->NewObjectArray(env, 2, stringClass, NULL);
    (*env)->SetObjectArrayElement(env, result, 0, (*env)->NewStringUTF(env, "YOUR_VERIFY_SIGN"));
    (*env)->SetObjectArrayElement(env, result, 1, (*env)->NewStringUTF(env, "YOUR_VERIFY_TYPE"));
    return result;
}
