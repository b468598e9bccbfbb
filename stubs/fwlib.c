/*
 * Stand-in for the nanoConnect box and its FireWire driver library fwlib.
 * It is not the real driver and reaches no device: the box is a small text file
 * named by the environment variable FWLIB_BOX (see stubs/box.txt), the firmware
 * file on this computer is named by FWLIB_FIRMWARE (see stubs/firmware.txt).
 * While the box file is missing no box is connected. The box is read from its
 * file when it is first reached and powers up in control mode; what the program
 * changes on it lasts for the rest of the run and is never written back.
 * Only the native methods that the controller's jobs call are here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

/* the controller's own constants */
#define SUCCESS 0
#define NORMAL_STATE -31
#define ERR_CANT_FIND -29
#define ERR_UNSUPPORTED -26
#define ERR_CANT_FIND_FILE -23
#define ERR_CANT_READ_FILE -22
#define errUnexpected 8
#define errUpdatesDisabled 9

#define NANO_C 4
#define VERSIONS 6
#define PRODUCT_ID 6
#define REQ_MODE 7
#define MODE_SWITCHED 9
#define DIAGNOSTIC 10
#define COLORBARS 6
#define TOTAL_CONTROL_VALS 11
#define CLEARED 255

static int box_loaded;
static int box_versions[VERSIONS];
static int box_diagnostic;
static int box_controls[TOTAL_CONTROL_VALS];
static int box_update_mode;

static int prepared;
static int firmware_versions[VERSIONS];
static volatile int progress[3];

/* Reads up to count whole numbers from the file named by var, passing over
   '#' comments; returns how many it read, or -1 when there is no such file. */
static int read_numbers(const char *var, int *out, int count)
{
    const char *path = getenv(var);
    FILE *file = (path == NULL) ? NULL : fopen(path, "r");
    char word[64];
    int n = 0;

    if (file == NULL) return -1;
    while ((n < count) && (fscanf(file, "%63s", word) == 1))
    {
        if (word[0] == '#') fscanf(file, "%*[^\n]");
        else out[n++] = atoi(word);
    }
    fclose(file);
    return n;
}

/* The box file: versions of the two firmware parts, last unsupported video
   input code, then the 11 control values. */
static int box_connected(void)
{
    int numbers[VERSIONS + 1 + TOTAL_CONTROL_VALS];
    int i;

    if ((getenv("FWLIB_BOX") == NULL) || (access(getenv("FWLIB_BOX"), R_OK) != 0)) return 0;
    if (box_loaded) return 1;
    if (read_numbers("FWLIB_BOX", numbers, VERSIONS + 1 + TOTAL_CONTROL_VALS) < VERSIONS + 1 + TOTAL_CONTROL_VALS) return 0;
    for (i = 0; i < VERSIONS; i++) box_versions[i] = numbers[i];
    box_diagnostic = numbers[VERSIONS];
    for (i = 0; i < TOTAL_CONTROL_VALS; i++) box_controls[i] = numbers[VERSIONS + 1 + i];
    box_update_mode = 0;
    box_loaded = 1;
    return 1;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwGetDeviceInterfaceAndVersion(JNIEnv *env, jobject self, jintArray array)
{
    jint *v;
    int i;
    int result = SUCCESS;

    if (!box_connected()) return ERR_CANT_FIND;
    v = (*env)->GetIntArrayElements(env, array, NULL);
    for (i = 0; i < VERSIONS; i++) v[i] = box_versions[i];
    v[PRODUCT_ID] = NANO_C;
    if (v[DIAGNOSTIC] == 1) v[DIAGNOSTIC] = box_diagnostic;
    if (v[REQ_MODE] != box_update_mode)
    {
        box_update_mode = v[REQ_MODE];
        v[MODE_SWITCHED] = 1;
        result = NORMAL_STATE;
    }
    (*env)->ReleaseIntArrayElements(env, array, v, 0);
    return result;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwGetNewVersions(JNIEnv *env, jobject self, jintArray array)
{
    jint *n = (*env)->GetIntArrayElements(env, array, NULL);
    int versions[VERSIONS];
    int i;
    int result = SUCCESS;

    if (read_numbers("FWLIB_FIRMWARE", versions, VERSIONS) < VERSIONS)
    {
        n[0] = -1;
        result = ERR_CANT_FIND_FILE;
    }
    else for (i = 0; i < VERSIONS; i++) n[i] = versions[i];
    (*env)->ReleaseIntArrayElements(env, array, n, 0);
    return result;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwGetControlValues(JNIEnv *env, jobject self, jintArray array)
{
    if (!box_connected()) return ERR_CANT_FIND;
    (*env)->SetIntArrayRegion(env, array, 0, TOTAL_CONTROL_VALS, box_controls);
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwSetControlValues(JNIEnv *env, jobject self, jintArray array)
{
    if (!box_connected()) return ERR_CANT_FIND;
    (*env)->GetIntArrayRegion(env, array, 0, TOTAL_CONTROL_VALS, box_controls);
    /* the colour-bar choice may arrive with 128 added: the box keeps the plain choice */
    box_controls[COLORBARS] &= 127;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwRestoreDefaults(JNIEnv *env, jobject self, jboolean keep, jint product)
{
    int i;

    if (!box_connected()) return ERR_CANT_FIND;
    for (i = 0; i < TOTAL_CONTROL_VALS; i++) box_controls[i] = 0;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwNakedErase(JNIEnv *env, jobject self, jboolean erase)
{
    if (!box_connected()) return ERR_CANT_FIND;
    box_diagnostic = CLEARED;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwPrepareUpdate(JNIEnv *env, jobject self, jboolean both)
{
    int n = read_numbers("FWLIB_FIRMWARE", firmware_versions, VERSIONS);

    if (n < 0) return ERR_CANT_FIND_FILE;
    if (n < VERSIONS) return ERR_CANT_READ_FILE;
    prepared = 1;
    return SUCCESS;
}

/* Erases (phase 0), programs (1) and verifies (2), each over a second and a half,
   then the box takes two seconds to finish and runs the new firmware's versions. */
JNIEXPORT jint JNICALL Java_HdConnectLeController_fwSendUpdate(JNIEnv *env, jobject self, jintArray array)
{
    int phase;
    int percent;

    if (!box_connected()) return ERR_CANT_FIND;
    if (!prepared) return errUnexpected;
    if (!box_update_mode) return errUpdatesDisabled;
    for (phase = 0; phase < 3; phase++) progress[phase] = 0;
    for (phase = 0; phase < 3; phase++)
    {
        for (percent = 0; percent <= 100; percent += 5)
        {
            progress[phase] = percent;
            usleep(75000);
        }
    }
    usleep(2000000);
    for (phase = 0; phase < VERSIONS; phase++) box_versions[phase] = firmware_versions[phase];
    (*env)->SetIntArrayRegion(env, array, 0, VERSIONS, box_versions);
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_HdConnectLeController_fwSendProgressStatus(JNIEnv *env, jobject self, jintArray array, jint bar)
{
    jint percent;

    if ((bar < 0) || (bar > 2)) return ERR_UNSUPPORTED;
    percent = progress[bar];
    (*env)->SetIntArrayRegion(env, array, bar, 1, &percent);
    return SUCCESS;
}

JNIEXPORT void JNICALL Java_HdConnectLeController_fwCleanup(JNIEnv *env, jobject self)
{
    prepared = 0;
}
