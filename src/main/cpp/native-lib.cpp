// native-lib: the two base addresses that globle/LoadSystems stores, set at build time
// (pom.xml's base.value and base.value.tx).
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_pelvenor_globle_LoadSystems_systemloads(JNIEnv *env, jobject) {
    return env->NewStringUTF(BASE_VALUE);
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_pelvenor_globle_LoadSystems_systemloadsTX(JNIEnv *env, jobject) {
    return env->NewStringUTF(BASE_VALUE_TX);
}
