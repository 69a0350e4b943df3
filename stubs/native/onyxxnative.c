/* Stand-in for the controller's libonyxxdriver.so and libonyxxwallmodule.so: every
   processStringInput0(String) native runs its command with /bin/sh -c and returns the exit status
   (128 + signal if killed, -1 if it could not be run). */
#include <jni.h>
#include <errno.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

static jint run(JNIEnv *env, jstring cmd)
{
    if (cmd == NULL) return -1;
    const char *c = (*env)->GetStringUTFChars(env, cmd, NULL);
    if (c == NULL) return -1;
    char *argv[] = { "sh", "-c", (char *)c, NULL };
    pid_t pid;
    int status, result = -1;
    if (posix_spawn(&pid, "/bin/sh", NULL, NULL, argv, environ) == 0) {
        int r;
        while ((r = waitpid(pid, &status, 0)) < 0 && errno == EINTR) { }
        if (r == pid)
            result = WIFEXITED(status) ? WEXITSTATUS(status) : 128 + WTERMSIG(status);
    }
    (*env)->ReleaseStringUTFChars(env, cmd, c);
    return result;
}

/* private native int processStringInput0(String) - instance method */
JNIEXPORT jint JNICALL Java_com_callavo_onyxxDriver_network_BOnyxxNetwork_processStringInput0(
    JNIEnv *env, jobject self, jstring cmd) { return run(env, cmd); }

/* private static native int processStringInput0(String) */
JNIEXPORT jint JNICALL Java_com_callavo_onyxxwallmodule_service_OnyxxJobsUtil_processStringInput0(
    JNIEnv *env, jclass cls, jstring cmd) { return run(env, cmd); }

/* private static native int processStringInput0(String), written like the wall module's */
JNIEXPORT jint JNICALL Java_com_callavo_onyxxDriver_jobs_OnyxxJobsUtil_processStringInput0(
    JNIEnv *env, jclass cls, jstring cmd) { return run(env, cmd); }
