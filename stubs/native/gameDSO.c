/*
 * Stand-in for the game engine (libgameDSO), which is not part of this project.
 * It implements every native method of com.rentevo.nexus2.Natives and does nothing but
 * print the call, its name and its arguments, through System.out; NativeGetPublicKey
 * answers an empty key. The Maven build compiles it for the machine it runs on.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);

    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, systemClass, outField);
    jclass streamClass = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, streamClass, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, println, text);
    (*env)->DeleteLocalRef(env, text);
}

/* Prints a call with one string argument, which may be null. */
static void sayString(JNIEnv *env, const char *format, jstring value, int a, int b)
{
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    say(env, format, chars ? chars : "null", a, b);
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_rentevo_nexus2_Natives_##name

NATIVE(SetDpadDrawingBlock)(JNIEnv *env, jclass c, jboolean value) { say(env, "engine: SetDpadDrawingBlock(%s)", value ? "true" : "false"); }
NATIVE(InitializeJNIGlobalRef)(JNIEnv *env, jclass c) { say(env, "engine: InitializeJNIGlobalRef()"); }
NATIVE(NativeInit)(JNIEnv *env, jclass c) { say(env, "engine: NativeInit()"); }
NATIVE(NativePauseClet)(JNIEnv *env, jclass c) { say(env, "engine: NativePauseClet()"); }
NATIVE(NativeResumeClet)(JNIEnv *env, jclass c) { say(env, "engine: NativeResumeClet()"); }
NATIVE(NativeDestroyClet)(JNIEnv *env, jclass c) { say(env, "engine: NativeDestroyClet()"); }
NATIVE(NativeResize)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "engine: NativeResize(%d, %d)", w, h); }
NATIVE(NativeRender)(JNIEnv *env, jclass c) { say(env, "engine: NativeRender()"); }
NATIVE(NativeIsNexusOne)(JNIEnv *env, jclass c, jboolean value) { say(env, "engine: NativeIsNexusOne(%s)", value ? "true" : "false"); }
NATIVE(NativeIsOtherSlow)(JNIEnv *env, jclass c, jboolean value) { say(env, "engine: NativeIsOtherSlow(%s)", value ? "true" : "false"); }
NATIVE(handleCletEvent)(JNIEnv *env, jclass c, jint type, jint x, jint y) { say(env, "engine: handleCletEvent(%d, %d, %d)", type, x, y); }
NATIVE(NativeAsyncTimerCallBack)(JNIEnv *env, jclass c, jint timer) { say(env, "engine: NativeAsyncTimerCallBack(%d)", timer); }
NATIVE(NativeSetAssete)(JNIEnv *env, jclass c, jobject fd, jlong offset, jlong length) { say(env, "engine: NativeSetAssete(%s, %lld, %lld)", fd ? "fd" : "null", (long long) offset, (long long) length); }
NATIVE(NativeHandleInAppBiiling)(JNIEnv *env, jclass c, jstring id, jint code, jint quantity) { sayString(env, "engine: NativeHandleInAppBiiling(%s, %d, %d)", id, code, quantity); }
NATIVE(NativeResponseIAP)(JNIEnv *env, jclass c, jstring id, jint result) { sayString(env, "engine: NativeResponseIAP(%s, %d)", id, result, 0); }
NATIVE(NativeHandleTapjoyOffer)(JNIEnv *env, jclass c, jint count, jint total) { say(env, "engine: NativeHandleTapjoyOffer(%d, %d)", count, total); }
NATIVE(NativeNetTimeOut)(JNIEnv *env, jclass c) { say(env, "engine: NativeNetTimeOut()"); }
NATIVE(NativeGetPlayerName)(JNIEnv *env, jclass c, jstring name) { sayString(env, "engine: NativeGetPlayerName(%s)", name, 0, 0); }

JNIEXPORT jstring JNICALL Java_com_rentevo_nexus2_Natives_NativeGetPublicKey(JNIEnv *env, jclass c)
{
    say(env, "engine: NativeGetPublicKey()");
    return (*env)->NewStringUTF(env, "");
}
