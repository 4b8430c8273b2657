/*
 * Stand-in for libsafebox, the app's native key box (not in the project; start.ui.SafeBox loads it).
 * It holds no real key and derives none: each call answers a placeholder like the code's own YOUR_*
 * values, 16 characters long so the app's AES calls (which take 16- or 32-byte keys) still run.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_prirator_yohobuy_start_ui_SafeBox_safeKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "YOUR_SAFE_KEY_16");
}

JNIEXPORT jstring JNICALL Java_com_prirator_yohobuy_start_ui_SafeBox_aesSafeKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "YOUR_AES_KEY_16B");
}

JNIEXPORT jstring JNICALL Java_com_prirator_yohobuy_start_ui_SafeBox_aesSafeKey2(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "YOUR_AES_KEY2_16");
}
