/*
 * Stand-in for the app's video renderer library (libtutorial02): a plain stand-in, not the
 * renderer. It exports the JNI functions that MainFreeView and MainFileListView_blackbox2..5
 * declare. Setup calls succeed; naGetVideoRes gives 640x360; renderFrame fills the Bitmap with
 * one solid colour through Bitmap.eraseColor and returns after about 40 ms, so a render loop
 * gets about 25 frames a second and neither spins nor times out.
 */
#include <jni.h>
#include <time.h>

static jintArray video_res(JNIEnv *env)
{
    jint wh[2] = { 640, 360 };
    jintArray res = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, res, 0, 2, wh);
    return res;
}

static jint render_frame(JNIEnv *env, jobject bitmap)
{
    struct timespec pace = { 0, 40 * 1000 * 1000 };
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID erase = (*env)->GetMethodID(env, cls, "eraseColor", "(I)V");
    (*env)->CallVoidMethod(env, bitmap, erase, (jint) 0xFF203040);
    if ((*env)->ExceptionCheck(env))
        return -1;
    nanosleep(&pace, NULL);
    return 0;
}

#define RENDERER(C) \
JNIEXPORT jintArray JNICALL Java_com_alrilia_##C##_naGetVideoRes(JNIEnv *env, jclass c) \
{ return video_res(env); } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_naFileAvi(JNIEnv *env, jclass c) \
{ return 0; } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_naPlay(JNIEnv *env, jclass c) \
{ return 0; } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_naInit(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jint i) \
{ return 0; } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_naSetup(JNIEnv *env, jclass c, jint w, jint h) \
{ return 0; } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_naIsFirstFrameReceived(JNIEnv *env, jclass c) \
{ return 1; } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_naPrepare(JNIEnv *env, jclass c, jstring a, jstring b, jint i) \
{ return 0; } \
JNIEXPORT void JNICALL Java_com_alrilia_##C##_naStop(JNIEnv *env, jclass c) \
{ } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_naSetSurface(JNIEnv *env, jclass c, jobject surface) \
{ return 0; } \
JNIEXPORT jint JNICALL Java_com_alrilia_##C##_renderFrame(JNIEnv *env, jclass c, jobject bitmap) \
{ return render_frame(env, bitmap); }

/* JNI writes '_' in a class name as "_1" */
RENDERER(MainFreeView)
RENDERER(MainFileListView_1blackbox2)
RENDERER(MainFileListView_1blackbox3)
RENDERER(MainFileListView_1blackbox4)
RENDERER(MainFileListView_1blackbox5)
RENDERER(MainFileFreeView)
