/*
 * Stand-in for libobvanix.so, the publisher's native library behind com.obvanix.utils.NativeUtils (not
 * available here). Written from its only caller, the stalone transport (networkv2 HttpRequestBase/AsyncHttpUtils):
 *  - a(context): a fresh 16-character AES key (letters and digits);
 *  - d(publicKey, data): RSA/ECB/PKCS1Padding with the server's public key (Base64 X.509 text);
 *  - c(key, data): AES/ECB/PKCS5Padding, cipher text as Base64;
 *  - b(key, data): the AES decryption of c.
 * The stand-in server (stubs/server/.../StaloneCalls) undoes and answers the same way. Crypto runs through the
 * JVM's javax.crypto.
 */
#include <jni.h>
#include <stdio.h>

#define ENCRYPT_MODE 1
#define DECRYPT_MODE 2

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

static jobject cipher_for(JNIEnv *env, const char *transformation, int mode, jobject key) {
    jclass cipher_cls = (*env)->FindClass(env, "javax/crypto/Cipher");
    jmethodID get_instance = (*env)->GetStaticMethodID(env, cipher_cls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jmethodID init = (*env)->GetMethodID(env, cipher_cls, "init", "(ILjava/security/Key;)V");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipher_cls, get_instance, (*env)->NewStringUTF(env, transformation));
    if (failed(env)) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, cipher, init, mode, key);
    return failed(env) ? NULL : cipher;
}

static jbyteArray do_final(JNIEnv *env, jobject cipher, jbyteArray data) {
    if (cipher == NULL || data == NULL) {
        return NULL;
    }
    jclass cipher_cls = (*env)->GetObjectClass(env, cipher);
    jmethodID final = (*env)->GetMethodID(env, cipher_cls, "doFinal", "([B)[B");
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, cipher, final, data);
    return failed(env) ? NULL : out;
}

static jbyteArray aes(JNIEnv *env, int mode, jbyteArray key, jbyteArray data) {
    if (key == NULL) {
        return NULL;
    }
    jclass spec_cls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jmethodID spec_init = (*env)->GetMethodID(env, spec_cls, "<init>", "([BLjava/lang/String;)V");
    jobject spec = (*env)->NewObject(env, spec_cls, spec_init, key, (*env)->NewStringUTF(env, "AES"));
    if (failed(env)) {
        return NULL;
    }
    return do_final(env, cipher_for(env, "AES/ECB/PKCS5Padding", mode, spec), data);
}

static jobject base64(JNIEnv *env, const char *factory, const char *type) {
    jclass b64 = (*env)->FindClass(env, "java/util/Base64");
    jmethodID get = (*env)->GetStaticMethodID(env, b64, factory, type);
    return (*env)->CallStaticObjectMethod(env, b64, get);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvanix_utils_NativeUtils_a(JNIEnv *env, jclass cls, jobject context) {
    static const char chars[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    unsigned char raw[16];
    jbyte key[16];
    FILE *f = fopen("/dev/urandom", "rb");
    if (f == NULL || fread(raw, 1, sizeof(raw), f) != sizeof(raw)) {
        if (f != NULL) {
            fclose(f);
        }
        return NULL;
    }
    fclose(f);
    for (int i = 0; i < 16; i++) {
        key[i] = (jbyte) chars[raw[i] % (sizeof(chars) - 1)];
    }
    jbyteArray out = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, out, 0, 16, key);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_obvanix_utils_NativeUtils_d(JNIEnv *env, jclass cls, jstring public_key, jbyteArray data) {
    if (public_key == NULL) {
        return NULL;
    }
    jobject decoder = base64(env, "getMimeDecoder", "()Ljava/util/Base64$Decoder;");
    jclass decoder_cls = (*env)->GetObjectClass(env, decoder);
    jmethodID decode = (*env)->GetMethodID(env, decoder_cls, "decode", "(Ljava/lang/String;)[B");
    jbyteArray der = (jbyteArray) (*env)->CallObjectMethod(env, decoder, decode, public_key);
    if (failed(env)) {
        return NULL;
    }
    jclass spec_cls = (*env)->FindClass(env, "java/security/spec/X509EncodedKeySpec");
    jmethodID spec_init = (*env)->GetMethodID(env, spec_cls, "<init>", "([B)V");
    jobject spec = (*env)->NewObject(env, spec_cls, spec_init, der);
    jclass kf_cls = (*env)->FindClass(env, "java/security/KeyFactory");
    jmethodID kf_get = (*env)->GetStaticMethodID(env, kf_cls, "getInstance", "(Ljava/lang/String;)Ljava/security/KeyFactory;");
    jmethodID gen = (*env)->GetMethodID(env, kf_cls, "generatePublic", "(Ljava/security/spec/KeySpec;)Ljava/security/PublicKey;");
    jobject kf = (*env)->CallStaticObjectMethod(env, kf_cls, kf_get, (*env)->NewStringUTF(env, "RSA"));
    if (failed(env)) {
        return NULL;
    }
    jobject key = (*env)->CallObjectMethod(env, kf, gen, spec);
    if (failed(env)) {
        return NULL;
    }
    return do_final(env, cipher_for(env, "RSA/ECB/PKCS1Padding", ENCRYPT_MODE, key), data);
}

JNIEXPORT jstring JNICALL Java_com_obvanix_utils_NativeUtils_c(JNIEnv *env, jclass cls, jbyteArray key, jbyteArray data) {
    jbyteArray cipher_text = aes(env, ENCRYPT_MODE, key, data);
    if (cipher_text == NULL) {
        return NULL;
    }
    jobject encoder = base64(env, "getEncoder", "()Ljava/util/Base64$Encoder;");
    jclass encoder_cls = (*env)->GetObjectClass(env, encoder);
    jmethodID encode = (*env)->GetMethodID(env, encoder_cls, "encodeToString", "([B)Ljava/lang/String;");
    jstring out = (jstring) (*env)->CallObjectMethod(env, encoder, encode, cipher_text);
    return failed(env) ? NULL : out;
}

JNIEXPORT jbyteArray JNICALL Java_com_obvanix_utils_NativeUtils_b(JNIEnv *env, jclass cls, jbyteArray key, jbyteArray data) {
    return aes(env, DECRYPT_MODE, key, data);
}
