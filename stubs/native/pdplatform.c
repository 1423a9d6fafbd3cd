/*
 * Stand-in for libpdplatform.so, the publisher's native library behind
 * com.obvanix.sdk.channel.platform.tools.FWLUtil (not available here). Written from the Java callers only:
 *  - getHttpKey/isKeySet: keeps the http key the billing server hands out (NetworkPlatform.checkForHttpKey);
 *    the pdxv cipher works only once it is set.
 *  - getEncrptCodeString/getDecrptString: the "pdxv" cipher of DesUtil (DES/ECB/PKCS5Padding with the key
 *    built into this library; the stand-in server, stubs/server/.../PlatformCalls.PDXV_KEY, holds the same key).
 *  - getKey/getActivity: pdxv cipher text of "<id>|<package>" and "<id>|<package>|traced=<0|1>".
 *  - getCode: hashCode of the app's first signing certificate (0 when unsigned).
 *  - startNativeThread: a watcher thread that calls FWLUtil.callBack() once when a tracer attaches.
 * The crypto runs through javax.crypto of the JVM.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#define ENCRYPT_MODE 1
#define DECRYPT_MODE 2

static const char PDXV_KEY[8] = {'p', 'D', 'x', 'V', '2', '0', 'k', '9'};

static pthread_mutex_t key_lock = PTHREAD_MUTEX_INITIALIZER;
static char http_host[512];
static char http_level;
static int key_set;

static JavaVM *vm;
static jclass fwl_class;

static jbyteArray run_cipher(JNIEnv *env, int mode, jbyteArray data) {
    if (data == NULL) {
        return NULL;
    }
    jclass cipher_cls = (*env)->FindClass(env, "javax/crypto/Cipher");
    jclass spec_cls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jmethodID get_instance = (*env)->GetStaticMethodID(env, cipher_cls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jmethodID spec_init = (*env)->GetMethodID(env, spec_cls, "<init>", "([BLjava/lang/String;)V");
    jmethodID init = (*env)->GetMethodID(env, cipher_cls, "init", "(ILjava/security/Key;)V");
    jmethodID do_final = (*env)->GetMethodID(env, cipher_cls, "doFinal", "([B)[B");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipher_cls, get_instance, (*env)->NewStringUTF(env, "DES/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jbyteArray key = (*env)->NewByteArray(env, sizeof(PDXV_KEY));
    (*env)->SetByteArrayRegion(env, key, 0, sizeof(PDXV_KEY), (const jbyte *) PDXV_KEY);
    jobject spec = (*env)->NewObject(env, spec_cls, spec_init, key, (*env)->NewStringUTF(env, "DES"));
    (*env)->CallVoidMethod(env, cipher, init, mode, spec);
    jbyteArray out = NULL;
    if (!(*env)->ExceptionCheck(env)) {
        out = (jbyteArray) (*env)->CallObjectMethod(env, cipher, do_final, data);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return out;
}

static int is_key_set(void) {
    pthread_mutex_lock(&key_lock);
    int set = key_set;
    pthread_mutex_unlock(&key_lock);
    return set;
}

static jbyteArray encrypt_text(JNIEnv *env, const char *text) {
    if (!is_key_set()) {
        return NULL;
    }
    jsize len = (jsize) strlen(text);
    jbyteArray data = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, data, 0, len, (const jbyte *) text);
    return run_cipher(env, ENCRYPT_MODE, data);
}

static int traced(void) {
    FILE *f = fopen("/proc/self/status", "r");
    if (f == NULL) {
        return 0;
    }
    char line[256];
    int pid = 0;
    while (fgets(line, sizeof(line), f) != NULL) {
        if (strncmp(line, "TracerPid:", 10) == 0) {
            sscanf(line + 10, "%d", &pid);
            break;
        }
    }
    fclose(f);
    return pid != 0;
}

/* "<id>|<package>" (+ "|traced=<0|1>") as pdxv cipher text */
static jbyteArray app_info(JNIEnv *env, jobject context, jstring id, int with_trace) {
    jclass ctx_cls = (*env)->GetObjectClass(env, context);
    jmethodID get_pkg = (*env)->GetMethodID(env, ctx_cls, "getPackageName", "()Ljava/lang/String;");
    jstring pkg = (jstring) (*env)->CallObjectMethod(env, context, get_pkg);
    if ((*env)->ExceptionCheck(env) || pkg == NULL || id == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    const char *c_id = (*env)->GetStringUTFChars(env, id, NULL);
    const char *c_pkg = (*env)->GetStringUTFChars(env, pkg, NULL);
    char text[1024];
    if (with_trace) {
        snprintf(text, sizeof(text), "%s|%s|traced=%d", c_id, c_pkg, traced());
    } else {
        snprintf(text, sizeof(text), "%s|%s", c_id, c_pkg);
    }
    (*env)->ReleaseStringUTFChars(env, id, c_id);
    (*env)->ReleaseStringUTFChars(env, pkg, c_pkg);
    return encrypt_text(env, text);
}

JNIEXPORT jboolean JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_isKeySet(JNIEnv *env, jclass cls) {
    return is_key_set() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getHttpKey(JNIEnv *env, jclass cls, jstring host,
        jstring sdk_url, jstring v2_url, jstring v3_url, jchar level) {
    if (host == NULL || sdk_url == NULL || v2_url == NULL || v3_url == NULL) {
        return;
    }
    const char *c_host = (*env)->GetStringUTFChars(env, host, NULL);
    pthread_mutex_lock(&key_lock);
    if (c_host[0] != '\0') {
        snprintf(http_host, sizeof(http_host), "%s", c_host);
        http_level = (char) level;
        key_set = 1;
    }
    pthread_mutex_unlock(&key_lock);
    (*env)->ReleaseStringUTFChars(env, host, c_host);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getEncrptCodeString(JNIEnv *env, jclass cls, jstring str) {
    if (str == NULL || !is_key_set()) {
        return NULL;
    }
    jclass string_cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID get_bytes = (*env)->GetMethodID(env, string_cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray data = (jbyteArray) (*env)->CallObjectMethod(env, str, get_bytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return run_cipher(env, ENCRYPT_MODE, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getDecrptString(JNIEnv *env, jclass cls, jbyteArray data) {
    if (!is_key_set()) {
        return NULL;
    }
    return run_cipher(env, DECRYPT_MODE, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getKey(JNIEnv *env, jclass cls, jobject context, jstring id) {
    return app_info(env, context, id, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getActivity(JNIEnv *env, jclass cls, jobject context, jstring id) {
    return app_info(env, context, id, 1);
}

JNIEXPORT jint JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_getCode(JNIEnv *env, jclass cls, jobject context) {
    jclass ctx_cls = (*env)->GetObjectClass(env, context);
    jmethodID get_pm = (*env)->GetMethodID(env, ctx_cls, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jmethodID get_pkg = (*env)->GetMethodID(env, ctx_cls, "getPackageName", "()Ljava/lang/String;");
    jobject pm = (*env)->CallObjectMethod(env, context, get_pm);
    jstring pkg = (jstring) (*env)->CallObjectMethod(env, context, get_pkg);
    if ((*env)->ExceptionCheck(env) || pm == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jclass pm_cls = (*env)->GetObjectClass(env, pm);
    jmethodID get_info = (*env)->GetMethodID(env, pm_cls, "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, pm, get_info, pkg, 0x40 /* GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env) || info == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jclass info_cls = (*env)->GetObjectClass(env, info);
    jfieldID sig_field = (*env)->GetFieldID(env, info_cls, "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray sigs = (jobjectArray) (*env)->GetObjectField(env, info, sig_field);
    if (sigs == NULL || (*env)->GetArrayLength(env, sigs) == 0) {
        return 0;
    }
    jobject sig = (*env)->GetObjectArrayElement(env, sigs, 0);
    jclass sig_cls = (*env)->GetObjectClass(env, sig);
    jmethodID hash = (*env)->GetMethodID(env, sig_cls, "hashCode", "()I");
    jint code = (*env)->CallIntMethod(env, sig, hash);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return code;
}

static void *watch(void *arg) {
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    for (;;) {
        if (traced()) {
            jmethodID call_back = (*env)->GetStaticMethodID(env, fwl_class, "callBack", "()V");
            (*env)->CallStaticVoidMethod(env, fwl_class, call_back);
            (*env)->ExceptionClear(env);
            break;
        }
        sleep(2);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_obvanix_sdk_channel_platform_tools_FWLUtil_startNativeThread(JNIEnv *env, jclass cls) {
    if (fwl_class != NULL) {
        return 0;
    }
    (*env)->GetJavaVM(env, &vm);
    fwl_class = (jclass) (*env)->NewGlobalRef(env, cls);
    pthread_t thread;
    if (pthread_create(&thread, NULL, watch, NULL) != 0) {
        return -1;
    }
    pthread_detach(thread);
    return 0;
}
