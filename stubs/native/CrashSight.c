/*
 * JNI stand-in for libCrashSight.so, the CrashSight SDK's native library (served by no registry), which
 * com.dravovik.crashsight.crashreport.crash.jni.NativeBridge loads. Loading it is what makes the SDK usable
 * (NDKHelper.loadSO); of its native methods only the one the Java code calls is given: getFdCount, the number
 * of file descriptors the process has open (entries of /proc/self/fd).
 */
#include <jni.h>
#include <dirent.h>

JNIEXPORT jint JNICALL
Java_com_dravovik_crashsight_crashreport_crash_jni_NativeBridge_getFdCount(JNIEnv *env, jobject self) {
    DIR *dir = opendir("/proc/self/fd");
    if (dir == NULL) {
        return -1;
    }
    int count = 0;
    struct dirent *entry;
    while ((entry = readdir(dir)) != NULL) {
        if (entry->d_name[0] != '.') {
            count++;
        }
    }
    closedir(dir);
    return count - 1; /* the descriptor opendir itself holds */
}
