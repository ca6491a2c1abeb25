/*
 * Stand-in for the native library libhelloWd, which the SDK loads with
 * nativelib.NativeLoader.load(context, "helloWd") (h_2:1987) and which the project does not hold.
 * It holds the JNI functions of the natives that the jobs call (a_2, e_2, h_2, BillingManager,
 * FirebaseManager), and only those. Each returns a plain value worked out from its Java callers
 * and its arguments:
 * - the ad-unit config JSON is built from the unit id it is given and the mediation type that
 *   MJSDK.setLocalMediationType stores in MJSDK.localMediationType (0 means unset: 3, MAX); the
 *   MA2 waterfall (mediation 5 and 6) holds one unit per ad type, the first of the list last given
 *   for that type, and its interstitial and rewarded configs name that unit only;
 * - reports and notifications do nothing, and "is it on" checks say yes, so the MJSDK flags in
 *   Java decide; the Firebase results FirebaseManager hands to native (nRdFSeMjAct, nRdFSeMjCon,
 *   sFiIID, sFisLUD) are kept as the system property helloWd.<name>[.true|.false];
 * - keys and ids are empty, and a URL is empty unless the system property
 *   helloWd.<native name>.url names one (the purchase-verification URL for a purchase's first
 *   three tries only);
 * - the replies the SDK hands over are read (with org.json) and their results handed back to the
 *   Java that takes them: the country of the IP lookup to h_2.setNC, the Tenjin deferred deeplink
 *   to h_2.tjDpCak, the purchase in the verification server's reply to BillingManager.pCb.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libhelloWd.so helloWd.c
 */
#include <ctype.h>
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* JNI names: "_" in a class name is written "_1", so a_2 becomes a_12. */
#define A2(name) Java_com_facebook_m_t_s_a_12_##name
#define E2(name) Java_com_facebook_m_t_s_e_12_##name
#define H2(name) Java_com_facebook_m_t_s_h_12_##name
#define BM(name) Java_com_facebook_sdk_network_BillingManager_##name
#define FM(name) Java_com_facebook_sdk_network_FirebaseManager_##name

/* Config.MEDIATION_APPLOVIN_MAX, used while MJSDK.localMediationType is 0 (MEDIATION_NULL). */
#define DEFAULT_MEDIATION 3

static jstring empty(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

/* MJSDK.localMediationType, or DEFAULT_MEDIATION when it is 0 or cannot be read. */
static jint mediation_type(JNIEnv *env) {
    jint type = 0;
    jclass mjsdk = (*env)->FindClass(env, "com/calratec/sdk/base/MJSDK");
    if (mjsdk != NULL) {
        jfieldID field = (*env)->GetStaticFieldID(env, mjsdk, "localMediationType", "I");
        if (field != NULL) {
            type = (*env)->GetStaticIntField(env, mjsdk, field);
        }
        (*env)->DeleteLocalRef(env, mjsdk);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
    return type != 0 ? type : DEFAULT_MEDIATION;
}

/* System.getProperty(key), or "" when it is not set. */
static jstring property_or_empty(JNIEnv *env, const char *key) {
    jobject value = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system != NULL) {
        jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                  "(Ljava/lang/String;)Ljava/lang/String;");
        jstring name = (*env)->NewStringUTF(env, key);
        if (get != NULL && name != NULL) {
            value = (*env)->CallStaticObjectMethod(env, system, get, name);
        }
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        value = NULL;
    }
    return value != NULL ? (jstring) value : empty(env);
}

/* new JSONObject(data), or NULL when data is no JSON object. */
static jobject json_parse(JNIEnv *env, jstring data) {
    jobject json = NULL;
    jclass type = (*env)->FindClass(env, "org/json/JSONObject");
    jmethodID init = type != NULL ? (*env)->GetMethodID(env, type, "<init>",
                                                        "(Ljava/lang/String;)V") : NULL;
    if (init != NULL && data != NULL) {
        json = (*env)->NewObject(env, type, init, data);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        json = NULL;
    }
    return json;
}

/* json.optString(key): "" when the key is missing. */
static jstring json_string(JNIEnv *env, jobject json, const char *key) {
    jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, json), "optString",
                                        "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallObjectMethod(env, json, get, (*env)->NewStringUTF(env, key));
}

/* json.optBoolean(key): false when the key is missing. */
static jboolean json_bool(JNIEnv *env, jobject json, const char *key) {
    jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, json), "optBoolean",
                                        "(Ljava/lang/String;)Z");
    return (*env)->CallBooleanMethod(env, json, get, (*env)->NewStringUTF(env, key));
}

/* Calls the static void method name(sig) of the SDK class class_name with the given arguments. */
static void call_java(JNIEnv *env, const char *class_name, const char *name, const char *sig, ...) {
    va_list args;
    jclass type = (*env)->FindClass(env, class_name);
    jmethodID method = type != NULL ? (*env)->GetStaticMethodID(env, type, name, sig) : NULL;
    if (method != NULL) {
        va_start(args, sig);
        (*env)->CallStaticVoidMethodV(env, type, method, args);
        va_end(args);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

/* Copies src to out as JSON string content ('"', '\' and control characters escaped); returns
 * the end. out needs room for 6 bytes a character. */
static char *put_escaped(char *out, const char *src) {
    const char *p;
    for (p = src; *p != '\0'; p++) {
        unsigned char c = (unsigned char) *p;
        if (c == '"' || c == '\\') {
            *out++ = '\\';
            *out++ = (char) c;
        } else if (c < 0x20) {
            out += sprintf(out, "\\u%04x", c);
        } else {
            *out++ = (char) c;
        }
    }
    *out = '\0';
    return out;
}

/* The MA2 waterfall (mediation 5 and 6) asks for its configs by ad type alone (1 banner,
 * 2 interstitial, 3 rewarded), after AdManager has asked niBCIRS, niIG or niRVG for that type's
 * unit: the first unit of that list is kept here for them. */
static char ma2_units[4][256];

static void keep_unit(JNIEnv *env, jstring unit, int type) {
    const char *id = unit != NULL ? (*env)->GetStringUTFChars(env, unit, NULL) : NULL;
    size_t n;
    if (id == NULL) {
        return;
    }
    n = strcspn(id, ",");
    if (n >= sizeof ma2_units[type]) {
        n = sizeof ma2_units[type] - 1;
    }
    memcpy(ma2_units[type], id, n);
    ma2_units[type][n] = '\0';
    (*env)->ReleaseStringUTFChars(env, unit, id);
}

/*
 * The MAX unit of an MA2 waterfall, parsed by InterstitialAd, MediationAdWrapper and BannerSlot
 * ("id" and "adnetwork" of MA2AdapterInfo for the MAX adapter; no "mc", "rl", "aps" or Amazon
 * "load", so the waterfall reports loaded once MAX has loaded): {"id":"<unit>","adnetwork":"max"}.
 * With admob_class set it is the list that WaterfallAdLoader.parseConfigAndLoad reads after MAX
 * has loaded, one AdMob adapter for the same unit:
 * [{"class":"<admob_class>","id":"<unit>","adnetwork":"admob"}]. "" when the type has no unit.
 */
static jstring ma2_config(JNIEnv *env, jint type, const char *admob_class) {
    char json[256 * 6 + 200];
    char *out;
    if (type < 1 || type > 3 || ma2_units[type][0] == '\0') {
        return empty(env);
    }
    out = json;
    if (admob_class != NULL) {
        out += sprintf(out, "[{\"class\":\"com.calratec.sdk.ma2.adapters.admob.%s\",", admob_class);
    } else {
        out += sprintf(out, "{");
    }
    out = put_escaped(out + sprintf(out, "\"id\":\""), ma2_units[type]);
    sprintf(out, "\",\"adnetwork\":\"%s\"}%s", admob_class != NULL ? "admob" : "max",
            admob_class != NULL ? "]" : "");
    return (*env)->NewStringUTF(env, json);
}

/*
 * {"id":"<unit>","mdt":<mediation type>} plus "ldt":0 when with_ldt is set. The unit may be a
 * comma list; it is copied as given, with '"', '\' and control characters escaped. ldt 0 is the
 * loader that AdManager builds for every ad type (InterstitialQueue, ParallelBannerLoader).
 */
static jstring unit_config(JNIEnv *env, jstring unit, int with_ldt) {
    const char *id = unit != NULL ? (*env)->GetStringUTFChars(env, unit, NULL) : NULL;
    const char *src = id != NULL ? id : "";
    size_t len = strlen(src);
    char *json = malloc(len * 6 + 64);
    jstring result;
    char *out;

    if (json == NULL) {
        if (id != NULL) {
            (*env)->ReleaseStringUTFChars(env, unit, id);
        }
        return empty(env);
    }
    out = put_escaped(json + sprintf(json, "{\"id\":\""), src);
    out += sprintf(out, "\",\"mdt\":%d", (int) mediation_type(env));
    if (with_ldt) {
        out += sprintf(out, ",\"ldt\":0");
    }
    sprintf(out, "}");
    if (id != NULL) {
        (*env)->ReleaseStringUTFChars(env, unit, id);
    }
    result = (*env)->NewStringUTF(env, json);
    free(json);
    return result;
}

/* ---- a_2: ads ---- */

/* Read before every deferred init retry and by the revenue trackers. */
JNIEXPORT jint JNICALL A2(getManT)(JNIEnv *env, jclass cls) {
    return mediation_type(env);
}

/* Interstitial and rewarded configs (type 2 and 3) for AdManager.initInterstitials and
 * initRewardVideos: the whole unit list, but under the MA2 waterfall (mediation 5 and 6), which
 * holds one unit per type, its first unit only (one adapter for it). */
static jstring full_screen_config(JNIEnv *env, jstring adUnit, int type) {
    jint mediation = mediation_type(env);
    keep_unit(env, adUnit, type);
    if (mediation == 5 || mediation == 6) {
        adUnit = (*env)->NewStringUTF(env, ma2_units[type]);
    }
    return unit_config(env, adUnit, 1);
}

/* Interstitial, rewarded and banner configs, parsed by AdManager.initInterstitials,
 * initRewardVideos and initBanners ("id", "mdt", "ldt"). */
JNIEXPORT jstring JNICALL A2(niIG)(JNIEnv *env, jclass cls, jstring adUnit) {
    return full_screen_config(env, adUnit, 2);
}

JNIEXPORT jstring JNICALL A2(niRVG)(JNIEnv *env, jclass cls, jstring adUnit) {
    return full_screen_config(env, adUnit, 3);
}

JNIEXPORT jstring JNICALL A2(niBCIRS)(JNIEnv *env, jclass cls, jstring adUnit) {
    keep_unit(env, adUnit, 1);
    return unit_config(env, adUnit, 1);
}

/* Amazon slots "key,banner,interstitial[,reward]": initAmazon*Now reads "id" and "mdt". */
JNIEXPORT jstring JNICALL A2(nBfIAn)(JNIEnv *env, jclass cls, jstring adRes) {
    return unit_config(env, adRes, 0);
}

/* The MA2 waterfall configs (mediation 5, and 6 through the BE form): the MAX adapter's config
 * for the ad type, then the adapters to try after MAX for that ad type (whatever MAX's price). */
JNIEXPORT jstring JNICALL A2(rScdACiIo)(JNIEnv *env, jclass cls, jint idx) {
    return ma2_config(env, idx, NULL);
}

JNIEXPORT jstring JNICALL A2(rScdACiIoBE)(JNIEnv *env, jclass cls, jint idx) {
    return ma2_config(env, idx, NULL);
}

JNIEXPORT jstring JNICALL A2(rTtACiIo)(JNIEnv *env, jclass cls, jstring aciUnit, jint swRank) {
    static const char *admob[] = {NULL, "MA2AdmobAdapterBanner", "MA2AdmobAdapterInterstitial",
                                  "MA2AdmobAdapterRewardVideo"};
    return swRank >= 1 && swRank <= 3 ? ma2_config(env, swRank, admob[swRank]) : empty(env);
}

/* MAX custom data: none for banners; the caller's own string for full-screen shows. */
JNIEXPORT jstring JNICALL A2(gMxCsDa)(JNIEnv *env, jclass cls) {
    return empty(env);
}

JNIEXPORT jstring JNICALL A2(gMxCsDai)(JNIEnv *env, jclass cls, jstring k) {
    return k != NULL ? k : empty(env);
}

/* Revenue: rate 1 sends ad_impression with the revenue unchanged; the Tenjin checks pass, so
 * MJSDK.getIsUseT / getIsUseTenjinRoas decide; no extra delay before h_2.sRAR. */
JNIEXPORT jfloat JNICALL A2(iCSAInEt)(JNIEnv *env, jclass cls) {
    return 1.0f;
}

JNIEXPORT jboolean JNICALL A2(iTjEtSVD)(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL A2(iCSTnEnt)(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL A2(ccPebeSRi)(JNIEnv *env, jclass cls, jstring lst, jint alc) {
    return 0;
}

/* Load, show and health reports: nothing to do. */
JNIEXPORT void JNICALL A2(aLdRt)(JNIEnv *env, jclass cls, jint adsType) {
}

JNIEXPORT void JNICALL A2(mFaLdRse)(JNIEnv *env, jclass cls, jint adType, jboolean rt) {
}

JNIEXPORT void JNICALL A2(sdLdRse)(JNIEnv *env, jclass cls, jint adType, jboolean rt) {
}

JNIEXPORT void JNICALL A2(aHlLILSc)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                    jint idx, jstring netWork, jlong et, jstring err) {
}

JNIEXPORT void JNICALL A2(aHlLILFl)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                    jint idx, jstring netWork, jstring err, jlong et) {
}

JNIEXPORT void JNICALL A2(aHlLILRt)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                    jint idx, jstring netWork) {
}

JNIEXPORT void JNICALL A2(aHlLRt)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring zoneId) {
}

JNIEXPORT void JNICALL A2(aHlLSctb)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring zoneId,
                                    jstring adName) {
}

JNIEXPORT void JNICALL A2(aHlLSc)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                  jstring netWork, jboolean adWeightEn, jlong et, jint alc,
                                  jstring adInWeight, jstring err) {
}

JNIEXPORT void JNICALL A2(aHlLFl)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                  jstring netWork, jlong et, jstring eCode, jstring eMsg,
                                  jstring adInWeight) {
}

JNIEXPORT void JNICALL A2(aHlSwFl)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                   jstring netWork, jstring err, jint idx, jstring adWeightEn) {
}

JNIEXPORT void JNICALL A2(aHlSwRt)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                   jint idx, jstring netWork, jstring err, jstring val,
                                   jstring adWeightEn) {
}

JNIEXPORT void JNICALL A2(aHlSwSc)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                   jint idx, jstring netWork, jstring err, jdouble e, jstring val,
                                   jstring adWeightEn, jstring swRank, jint alc, jint swc) {
}

JNIEXPORT void JNICALL A2(aHlSwCi)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                   jint idx, jstring netWork, jstring err, jdouble e, jstring val,
                                   jstring adWeightEn) {
}

JNIEXPORT void JNICALL A2(aHlSwCl)(JNIEnv *env, jclass cls, jstring uid, jint zone, jstring adName,
                                   jint idx, jstring netWork, jstring err, jdouble e, jstring val,
                                   jstring adWeightEn, jint cachedId) {
}

JNIEXPORT void JNICALL A2(aHlMxLSc)(JNIEnv *env, jclass cls, jstring uid, jint adType, jstring id,
                                    jstring zoneId, jstring err, jlong req, jstring bidFlag,
                                    jstring customLogicVer) {
}

JNIEXPORT void JNICALL A2(aHlMxLFl)(JNIEnv *env, jclass cls, jstring uid, jint adType, jstring id,
                                    jstring zoneId, jstring err, jlong req) {
}

JNIEXPORT void JNICALL A2(aHlMxLScTest)(JNIEnv *env, jclass cls, jint adType, jstring zoneId,
                                        jstring bidFlag) {
}

JNIEXPORT void JNICALL A2(aHlPtRh)(JNIEnv *env, jclass cls, jint zone, jstring zoneId,
                                   jboolean bidFlag) {
}

JNIEXPORT void JNICALL A2(aHlPtTr)(JNIEnv *env, jclass cls, jint zone, jstring zoneId,
                                   jboolean bidFlag) {
}

JNIEXPORT void JNICALL A2(rAUArDa)(JNIEnv *env, jclass cls) {
}

/* ---- e_2: analytics ---- */

/* ThinkingData checks pass, so MJSDK.getIsUseTG decides; no event names are forced through. */
JNIEXPORT jboolean JNICALL E2(cFC)(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL E2(iTGESVD)(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL E2(TGNtFtE)(JNIEnv *env, jclass cls) {
    return empty(env);
}

/* Facebook event-name map for sfbSpE: an empty JSON object, so no key maps to an event. */
JNIEXPORT jstring JNICALL E2(gfbFEM)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "{}");
}

JNIEXPORT void JNICALL E2(TGE)(JNIEnv *env, jclass cls, jstring str, jstring str2) {
}

JNIEXPORT void JNICALL E2(TGAdE)(JNIEnv *env, jclass cls, jstring str, jstring str2, jboolean flag) {
}

JNIEXPORT void JNICALL E2(TGAdEU)(JNIEnv *env, jclass cls, jstring str, jstring str2, jlong jl,
                                  jboolean flag) {
}

JNIEXPORT void JNICALL E2(sTaGCUPes)(JNIEnv *env, jclass cls, jstring str) {
}

JNIEXPORT void JNICALL E2(sTaGgUP)(JNIEnv *env, jclass cls, jstring str) {
}

JNIEXPORT void JNICALL E2(sTaFbUP)(JNIEnv *env, jclass cls, jstring str) {
}

JNIEXPORT void JNICALL E2(nlgiMjTG)(JNIEnv *env, jclass cls, jstring str) {
}

JNIEXPORT void JNICALL E2(nInnlSTAs)(JNIEnv *env, jclass cls) {
}

/* ---- h_2: general ---- */

/* Init natives: nothing to do; the Java side decides what starts. */
JNIEXPORT void JNICALL H2(a)(JNIEnv *env, jclass cls, jobject context, jstring appKey,
                             jstring tgAppId, jstring tgRemoteAppId, jstring esc, jstring mjAppId,
                             jint isAmaP, jboolean isInit) {
}

JNIEXPORT void JNICALL H2(nIOs)(JNIEnv *env, jclass cls, jstring tgAppId, jstring tgRemoteAppId,
                                jboolean isInit) {
}

JNIEXPORT void JNICALL H2(nICcAWhSQi)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL H2(nISDE)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL H2(nSOFkEt)(JNIEnv *env, jclass cls) {
}

/* Ready states: 1 (Firebase ready, Tenjin attribution on); the MJSDK flags decide the rest. */
JNIEXPORT jint JNICALL H2(ckNITjFi)(JNIEnv *env, jclass cls) {
    return 1;
}

JNIEXPORT jint JNICALL H2(ckNITjAf)(JNIEnv *env, jclass cls) {
    return 1;
}

/* Advertiser-id consent for postAdvertiserConsent: granted. */
JNIEXPORT jboolean JNICALL H2(neIPsUs)(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

/* The install referrer reached Tenjin: NetTimeSyncThread stops at once. */
JNIEXPORT jboolean JNICALL H2(ntjsnIlRrr)(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

/* True when code is two ASCII letters. */
static int is_country(JNIEnv *env, jstring code) {
    char c[3];
    if (code == NULL || (*env)->GetStringUTFLength(env, code) != 2) {
        return 0;
    }
    (*env)->GetStringUTFRegion(env, code, 0, 2, c);
    return isalpha((unsigned char) c[0]) && isalpha((unsigned char) c[1]);
}

/* The country of the IP lookup's reply: the two-letter "country" or "countryCode" of a JSON
 * reply, or a bare two-letter reply. It is stored with h_2.setNC and the answer is true; a reply
 * with no code stores nothing and answers false. */
JNIEXPORT jboolean JNICALL H2(nFCBIPFS)(JNIEnv *env, jclass cls, jstring response) {
    jobject json = json_parse(env, response);
    jstring code = response;
    if (json != NULL) {
        code = json_string(env, json, "country");
        if (!is_country(env, code)) {
            code = json_string(env, json, "countryCode");
        }
    }
    if (!is_country(env, code)) {
        return JNI_FALSE;
    }
    call_java(env, "com/facebook/m/t/s/h_2", "setNC", "(Ljava/lang/String;)V", code);
    return JNI_TRUE;
}

/* ANR: no kill request (true would end the process) and no model on the ANR list. */
JNIEXPORT jboolean JNICALL H2(niIARUeEAP)(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL H2(iAnGp)(JNIEnv *env, jclass cls, jstring model) {
    return JNI_FALSE;
}

/* Reports: nothing to do. */
JNIEXPORT void JNICALL H2(nAHnWSgQt)(JNIEnv *env, jclass cls, jint count, jstring report) {
}

JNIEXPORT void JNICALL H2(nCkFiT)(JNIEnv *env, jclass cls, jstring packageName) {
}

JNIEXPORT void JNICALL H2(nFRNUT)(JNIEnv *env, jclass cls, jlong time, jstring key, jstring url) {
}

JNIEXPORT void JNICALL H2(nHeVPEil)(JNIEnv *env, jclass cls, jstring value) {
}

JNIEXPORT void JNICALL H2(nRiOnDk)(JNIEnv *env, jclass cls, jstring url) {
}

JNIEXPORT void JNICALL H2(nRyClMhdS)(JNIEnv *env, jclass cls, jstring date, jstring type,
                                     jint delayed) {
}

JNIEXPORT void JNICALL H2(nSAII)(JNIEnv *env, jclass cls, jint type, jstring content) {
}

JNIEXPORT void JNICALL H2(nSLE)(JNIEnv *env, jclass cls, jstring pageName) {
}

JNIEXPORT void JNICALL H2(nSPSE1)(JNIEnv *env, jclass cls, jint count) {
}

JNIEXPORT void JNICALL H2(nTjAtrCk)(JNIEnv *env, jclass cls, jstring data) {
}

/* Tenjin's deferred deeplink: the "deferred_deeplink_url" of the link data (JSON) that
 * TenjinDeeplinkCallback hands over reaches the game through h_2.tjDpCak (Unity key 66); data
 * with no URL is dropped. */
JNIEXPORT void JNICALL H2(nTjDLE)(JNIEnv *env, jclass cls, jstring data) {
    jobject json = json_parse(env, data);
    jstring url = json != NULL ? json_string(env, json, "deferred_deeplink_url") : NULL;
    if (url != NULL && (*env)->GetStringUTFLength(env, url) > 0) {
        call_java(env, "com/facebook/m/t/s/h_2", "tjDpCak", "(Ljava/lang/String;)V", url);
    }
}

JNIEXPORT void JNICALL H2(nTjIaaId)(JNIEnv *env, jclass cls, jstring installId) {
}

JNIEXPORT void JNICALL H2(ngTjDplk)(JNIEnv *env, jclass cls, jstring appStoreId,
                                    jstring advertisingId) {
}

JNIEXPORT void JNICALL H2(nsnIlRrr)(JNIEnv *env, jclass cls, jstring installReferrer) {
}

JNIEXPORT void JNICALL H2(ntestClick)(JNIEnv *env, jclass cls, jlong time) {
}

JNIEXPORT void JNICALL H2(sRAR)(JNIEnv *env, jclass cls, jstring installReferrer, jlong time) {
}

JNIEXPORT void JNICALL H2(sTGUIA)(JNIEnv *env, jclass cls, jstring tag) {
}

/* Ad callbacks routed through h_2: nothing to do. */
JNIEXPORT void JNICALL H2(oBC)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL H2(oBL)(JNIEnv *env, jclass cls, jint state) {
}

JNIEXPORT void JNICALL H2(oIC)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL H2(oID)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL H2(oIS)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL H2(oRVCk)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL H2(oRVCs)(JNIEnv *env, jclass cls, jboolean success) {
}

JNIEXPORT void JNICALL H2(oRVStd)(JNIEnv *env, jclass cls) {
}

/* ---- BillingManager ---- */

/* No server check (verifyOnce() is false, so a purchase is notified without one) unless the
 * property helloWd.rOVFS is "true". */
JNIEXPORT jboolean JNICALL BM(rOVFS)(JNIEnv *env, jclass cls) {
    jstring value = property_or_empty(env, "helloWd.rOVFS");
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    jboolean on = chars != NULL && strcmp(chars, "true") == 0;
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    return on;
}

/* Verification URL for the first three tries of a purchase (tryNo 0 to 2): empty unless the
 * property helloWd.gIASSU.url points it at a server on this machine. After them, and with no
 * URL, it is empty and the Java side reports a purchase timeout. */
JNIEXPORT jstring JNICALL BM(gIASSU)(JNIEnv *env, jclass cls, jint entryNo, jint tryNo) {
    return tryNo < 3 ? property_or_empty(env, "helloWd.gIASSU.url") : empty(env);
}

/* The verification server's 200 reply, plain JSON carrying the fields of BillingManager.pCb
 * ("productId", "success", "originalJson", "signature", "orderId", "isRestore"): the purchase it
 * names is handed to pCb. A reply that is no JSON object is dropped. */
JNIEXPORT void JNICALL BM(oPSR)(JNIEnv *env, jclass cls, jstring data) {
    jobject json = json_parse(env, data);
    if (json != NULL) {
        call_java(env, "com/facebook/sdk/network/BillingManager", "pCb",
                  "(Ljava/lang/String;ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V",
                  json_string(env, json, "productId"), json_bool(env, json, "success"),
                  json_string(env, json, "originalJson"), json_string(env, json, "signature"),
                  json_string(env, json, "orderId"), json_bool(env, json, "isRestore"));
    }
}

/* No order is marked as already sent. */
JNIEXPORT jstring JNICALL BM(gPBOId)(JNIEnv *env, jclass cls, jstring key) {
    return empty(env);
}

/* Tenjin purchase events: each order counts as new and no subscription event was sent yet. */
JNIEXPORT jboolean JNICALL BM(gsIPPF)(JNIEnv *env, jclass cls, jstring key) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL BM(iIASSPE)(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

/* Reports and stores: nothing to do. */
JNIEXPORT void JNICALL BM(aDTDPAC)(JNIEnv *env, jclass cls, jstring key, jstring value) {
}

JNIEXPORT void JNICALL BM(ePFh)(JNIEnv *env, jclass cls, jstring key) {
}

JNIEXPORT void JNICALL BM(irtP)(JNIEnv *env, jclass cls, jstring key, jstring value) {
}

JNIEXPORT void JNICALL BM(nIPT)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL BM(pThR)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL BM(pcCE)(JNIEnv *env, jclass cls, jstring key) {
}

JNIEXPORT void JNICALL BM(pcE)(JNIEnv *env, jclass cls, jstring key, jdouble value, jstring extra) {
}

JNIEXPORT void JNICALL BM(pcFE)(JNIEnv *env, jclass cls, jstring key, jstring extra) {
}

JNIEXPORT void JNICALL BM(sFSE)(JNIEnv *env, jclass cls, jstring key, jdouble value) {
}

JNIEXPORT void JNICALL BM(sPVI)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL BM(sSOISP)(JNIEnv *env, jclass cls, jstring key, jint value) {
}

/* ---- FirebaseManager ---- */

/* Keeps a report as the system property helloWd.<name> (what the native side was last given). */
static void keep(JNIEnv *env, const char *name, jstring value) {
    char key[64];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = system != NULL ? (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;") : NULL;
    snprintf(key, sizeof key, "helloWd.%s", name);
    if (set != NULL) {
        (*env)->CallStaticObjectMethod(env, system, set, (*env)->NewStringUTF(env, key),
                                       value != NULL ? value : empty(env));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

/* Options of the "livefirestore" and "metajoyma" apps: the six comma-separated fields the
 * callers split; no key or id is made, and the last is "0" so that split keeps all six. */
JNIEXPORT jstring JNICALL FM(nGFiLP)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ",,,,,0");
}

JNIEXPORT jstring JNICALL FM(nGFiMaP)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ",,,,,0");
}

/* Reports: nothing to do. */
JNIEXPORT void JNICALL FM(fisLUUI)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL FM(iFiTCDFF)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL FM(iFiTGDFF)(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL FM(nRdFSeMjAct)(JNIEnv *env, jclass cls, jboolean success, jstring data) {
    keep(env, success ? "nRdFSeMjAct.true" : "nRdFSeMjAct.false", data);
}

JNIEXPORT void JNICALL FM(nRdFSeMjCon)(JNIEnv *env, jclass cls, jstring key, jstring data) {
    keep(env, "nRdFSeMjCon", data);
}

JNIEXPORT void JNICALL FM(sFiIID)(JNIEnv *env, jclass cls, jstring data) {
    keep(env, "sFiIID", data);
}

JNIEXPORT void JNICALL FM(sFisLB)(JNIEnv *env, jclass cls, jstring data) {
}

JNIEXPORT void JNICALL FM(sFisLGC)(JNIEnv *env, jclass cls, jstring data) {
}

JNIEXPORT void JNICALL FM(sFisLUD)(JNIEnv *env, jclass cls, jstring data) {
    keep(env, "sFisLUD", data);
}
