/*
 * Stand-in for the native game (libgts_app_1.3.5.so), which can't be had. It implements the
 * natives that the Java side calls, and each writes one line with its arguments through
 * android.util.Log (tag gts_app), so the host's log shows what reached the game.
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *name, const char *args)
{
	char line[4096];
	snprintf(line, sizeof line, "%s %s", name, args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "gts_app"), (*env)->NewStringUTF(env, line));
}

static void logString(JNIEnv *env, const char *name, const char *prefix, jstring s)
{
	char args[3800];
	const char *text = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(args, sizeof args, "%s%s", prefix, text ? text : "null");
	if (text)
		(*env)->ReleaseStringUTFChars(env, s, text);
	logLine(env, name, args);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxMessages_SendMessgesS(JNIEnv *env, jclass c, jint id, jstring s)
{
	char prefix[16];
	snprintf(prefix, sizeof prefix, "%d ", id);
	logString(env, "SendMessgesS", prefix, s);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxMessages_SendMessgesI(JNIEnv *env, jclass c, jint id, jint value)
{
	char args[32];
	snprintf(args, sizeof args, "%d %d", id, value);
	logLine(env, "SendMessgesI", args);
}

JNIEXPORT void JNICALL Java_peldelin_AddOn_GTWebView_closedJni(JNIEnv *env, jclass c)
{
	logLine(env, "closedJni", "");
}

JNIEXPORT void JNICALL Java_peldelin_AddOn_GTNetManager_onGetDownloadListSuccessed(JNIEnv *env, jclass c, jstring s)
{
	logString(env, "onGetDownloadListSuccessed", "", s);
}
