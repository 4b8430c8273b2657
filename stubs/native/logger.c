/*
 * Stand-in for liblogger, the app's native file logger (not in the project; yhlogger.YHLogger loads
 * it). Each YHLogger writes its lines to the file given to initLogger, as "[level] [name] text",
 * keeping those at or above its log level and flushing at or above its flush level (levels 0 trace
 * to 5 critical). The async/sync mode switch is accepted; writing is always direct.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <pthread.h>

#define MAX_LOGGERS 32

struct logger {
    jweak owner;
    FILE *file;
    char name[64];
    int level;
    int flush_level;
};

static struct logger loggers[MAX_LOGGERS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static const char *level_names[] = {"trace", "debug", "info", "warning", "error", "critical"};

static struct logger *find(JNIEnv *env, jobject self) {
    for (int i = 0; i < MAX_LOGGERS; i++) {
        if (loggers[i].owner != NULL && (*env)->IsSameObject(env, loggers[i].owner, self)) {
            return &loggers[i];
        }
    }
    return NULL;
}

static void write_line(JNIEnv *env, jobject self, int level, jstring text) {
    pthread_mutex_lock(&lock);
    struct logger *l = find(env, self);
    if (l != NULL && l->file != NULL && level >= l->level && text != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
        if (chars != NULL) {
            fprintf(l->file, "[%s] [%s] %s\n", level_names[level], l->name, chars);
            (*env)->ReleaseStringUTFChars(env, text, chars);
            if (level >= l->flush_level) {
                fflush(l->file);
            }
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_setAsyncMode(JNIEnv *env, jclass cls, jint size) {
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_setSyncMode(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_initLogger(JNIEnv *env, jobject self, jstring name,
        jstring path) {
    pthread_mutex_lock(&lock);
    struct logger *l = find(env, self);
    for (int i = 0; l == NULL && i < MAX_LOGGERS; i++) {
        if (loggers[i].owner == NULL) {
            l = &loggers[i];
            l->owner = (*env)->NewWeakGlobalRef(env, self);
        }
    }
    if (l != NULL) {
        if (l->file != NULL) {
            fclose(l->file);
            l->file = NULL;
        }
        l->name[0] = '\0';
        if (name != NULL) {
            const char *n = (*env)->GetStringUTFChars(env, name, NULL);
            if (n != NULL) {
                strncpy(l->name, n, sizeof(l->name) - 1);
                l->name[sizeof(l->name) - 1] = '\0';
                (*env)->ReleaseStringUTFChars(env, name, n);
            }
        }
        if (path != NULL) {
            const char *p = (*env)->GetStringUTFChars(env, path, NULL);
            if (p != NULL) {
                l->file = fopen(p, "a");
                (*env)->ReleaseStringUTFChars(env, path, p);
            }
        }
        l->level = 0;
        l->flush_level = 4;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_dealloc(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    struct logger *l = find(env, self);
    if (l != NULL) {
        if (l->file != NULL) {
            fclose(l->file);
        }
        (*env)->DeleteWeakGlobalRef(env, l->owner);
        memset(l, 0, sizeof(*l));
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_logTrace(JNIEnv *env, jobject self, jstring s) {
    write_line(env, self, 0, s);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_logDebug(JNIEnv *env, jobject self, jstring s) {
    write_line(env, self, 1, s);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_logInfo(JNIEnv *env, jobject self, jstring s) {
    write_line(env, self, 2, s);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_logWarn(JNIEnv *env, jobject self, jstring s) {
    write_line(env, self, 3, s);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_logError(JNIEnv *env, jobject self, jstring s) {
    write_line(env, self, 4, s);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_logCritiacl(JNIEnv *env, jobject self, jstring s) {
    write_line(env, self, 5, s);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_setFlushOnLevel(JNIEnv *env, jobject self, jint level) {
    pthread_mutex_lock(&lock);
    struct logger *l = find(env, self);
    if (l != NULL) {
        l->flush_level = level;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_setLogLevel(JNIEnv *env, jobject self, jint level) {
    pthread_mutex_lock(&lock);
    struct logger *l = find(env, self);
    if (l != NULL) {
        l->level = level;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_prirator_yhlogger_YHLogger_flush(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    struct logger *l = find(env, self);
    if (l != NULL && l->file != NULL) {
        fflush(l->file);
    }
    pthread_mutex_unlock(&lock);
}
