/*
 * Gathers many unrelated single-method callbacks on one stateless class, so one instance can serve
 * every interface it implements. Each override takes its input, casts or wraps it, and returns
 * without touching shared fields. They cover logging consent-form load failures, turning a
 * review-service binder into a local or proxy object, ranking codecs by name, supplying media
 * extractors and the reflective FLAC extractor constructor, writing a request/response record as
 * JSON, creating key pair generators, building Gson maps and unwrapping task results. The
 * companion object holds prebuilt instances, fixed attribute id arrays, and static helpers for
 * collection-to-array copying, JSON string lists and index-to-code mapping.
 */
package app.support

import android.net.Uri
import android.os.IBinder
import android.os.IInterface
import android.util.Log
import f6.a11
import f6.av
import f6.bf0
import f6.bq1
import f6.cd0
import f6.cp
import f6.db0
import f6.ef0
import f6.ei2
import f6.el0
import f6.fi2
import f6.mk1
import f6.o3_2
import f6.on2
import f6.p2_2
import f6.p52
import f6.qa0
import f6.rx
import f6.s3_2
import f6.sn0
import f6.sn2
import f6.t3_2
import f6.t70
import f6.uh2
import f6.ve_2
import f6.vn2
import f6.we_2
import f6.wf_2
import f6.wn2
import f6.wo
import f6.yp1
import f6.yu1
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Arrays
import java.util.Collections
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import m6.ba_2
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Array as ReflectArray

/**
 * The class declares no fields, so no override depends on an earlier call and any two instances
 * behave identically.
 */
open class SharedUtils() : f6.o1_2, we_2, t70, rx, bq1, p52, yu1, wn2, sn0, Continuation<Any?, Any?>, ei2, on2, g8.j_2,
        UserMessagingPlatform.OnConsentFormLoadFailureListener, r6.r1_2, ObjectConstructor<Any?> {

    /**
     * The marker argument is discarded, so this constructor gives the same object as the
     * no-argument one.
     */
    constructor(marker: Any?) : this()

    override fun a_6(): Any? {
        val registry: r6.s1_2 = r6.t1_2.b
        // The chained call's result goes through toInt, so callers of this Any?-typed method
        // receive a boxed Int.
        return ba_2.w.a_6().c().toInt()
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        // Only the error code is logged. Nothing is thrown or retried here.
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + error.errorCode)
    }

    /**
     * A null binder gives null. Otherwise a local object that is a g8.c_2 is returned as is, and
     * any other case, including no local object, gets a new g8.a_2 wrapping the binder.
     */
    override fun d(binder: IBinder?): Any? {
        val stubVersion = g8.b_2.v
        return if (binder == null) null else {
            val queryLocalInterface: IInterface? = binder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService")
            if (queryLocalInterface is g8.c_2) queryLocalInterface else g8.a_2(binder)
        }
    }

    // Ranks Google's software codecs ("OMX.google.*") above the others.
    override fun e_6(o: Any?): Int {
        val codecInfo = o as uh2
        val namePattern = fi2.a
        // The match is a case-sensitive prefix test on the name, so "OMX.google.aac.decoder"
        // scores 1 while "omx.google.x" or "OMX.qcom.video" score 0.
        return if (codecInfo.a.startsWith("OMX.google")) 1 else 0
    }

    /**
     * Both the uri and the map are ignored. Every call returns a freshly built array from
     * createDefaultExtractors, so callers may modify it without affecting later calls.
     */
    override fun f(uri: Uri?, map: Map<*, *>?): Array<sn2> {
        val extractorFlags = vn2.a
        return createDefaultExtractors()
    }

    @Throws(JSONException::class)
    override fun h_5(o: Any?): JSONObject {
        val adResponse = o as a11
        val result = JSONObject()
        val request = JSONObject()
        val response = JSONObject()
        val flag: wo = cp.G7
        // The request URL and post body are written only when the flag lookup yields true. A null
        // or non-Boolean result makes the cast throw instead of being treated as false.
        if ((c5.r_2.d.c.a(flag) as Boolean)) {
            request.put("ad_request_url", adResponse.c.f)
            request.put("ad_request_post_body", adResponse.c.c)
        }
        request.put("base_url", adResponse.c.b)
        request.put("signals", adResponse.b)
        response.put("body", adResponse.a.c)
        // Headers are not stored raw; they are first converted by the i call before being placed
        // in the JSON.
        response.put("headers", c5.p_2.f.a.i(adResponse.a.b))
        response.put("response_code", adResponse.a.a)
        response.put("latency", adResponse.a.d)
        result.put("request", request)
        result.put("response", response)
        result.put("flags", adResponse.c.h)
        return result
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun k(str: String?, provider: Provider?): Any? {
        // With a null provider, the first registered provider that supports the algorithm is used.
        // Otherwise only the given provider is tried. Either path throws NoSuchAlgorithmException
        // when the algorithm is not supported, for example "EC" on a provider without it.
        return if (provider == null) KeyPairGenerator.getInstance(str) else KeyPairGenerator.getInstance(str, provider)
    }

    /**
     * Returns a new three-element array on each call, each extractor built with argument 0.
     * Callers see them in the order s3_2, p2_2, o3_2.
     */
    fun createDefaultExtractors(): Array<sn2> {
        val extractorCount = qa0.Q
        return arrayOf<sn2>(s3_2(0), p2_2(0), o3_2(0))
    }

    override fun construct(): Any? {
        // Gson calls this for each map it deserializes. A new LinkedTreeMap per call keeps
        // insertion order, and no two results share entries.
        return LinkedTreeMap<Any, Any?>()
    }

    /**
     * Any argument that is null or not an el0 makes the cast throw before d() runs.
     */
    override fun e(o: Any?) {
        (o as el0).d()
    }

    // Returns the FLAC extractor's constructor only when the native FLAC library is available.
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class,
            InvocationTargetException::class)
    override fun a_7(): Constructor<*>? {
        // isAvailable is static, hence invoke(null). Comparing with true treats both false and a
        // null return as unavailable. A missing media3 FLAC module surfaces as the declared
        // ClassNotFoundException rather than a null result.
        if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable")
                        .invoke(null)) {
            // asSubclass makes the lookup fail with ClassCastException if the class is not an sn2,
            // before the int constructor is looked up.
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(sn2::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
        }
        return null
    }

    /**
     * A new single-element array is built on every call.
     */
    override fun a_8(): Array<ve_2> {
        return arrayOf<ve_2>(wf_2())
    }

    /**
     * Same cast rule as e: null or a non-db0 argument throws instead of reaching destroy().
     */
    override fun h(o: Any?) {
        (o as db0).destroy()
    }

    override fun a() {}

    /**
     * Each call builds a separate yp1 from this instance, the splitter and the input, so iterators
     * over the same input do not share position.
     */
    override fun b(splitter: t3_2, toSplit: CharSequence): Iterator<*> {
        return yp1(this, splitter, toSplit)
    }

    /**
     * Task.getResult rethrows a failed task's exception wrapped in RuntimeExecutionException, so a
     * failure in the source task carries on into the continuation's task instead of producing a
     * null result.
     */
    override fun then(task: Task<Any?>): Any? {
        return task.result
    }

    /**
     * Throwables passed here are dropped; nothing is logged or rethrown.
     */
    override fun s(e: Throwable?) {}

    companion object {

        @JvmField
        val CHANNEL_CACHE: ch.c_2 = ch.c_2()

        @JvmField
        val CHANNEL_LOCK: hb.b_2 = hb.b_2()

        /**
         * The named instances are separate objects, so identity comparisons between them fail even
         * though their behaviour is the same.
         */
        @JvmField
        val FALLBACK_INSTANCE: SharedUtils = SharedUtils()

        @JvmField
        val DEFAULT_INSTANCE: SharedUtils = SharedUtils()

        @JvmField
        val SINGLE_THREAD_EXECUTOR: cd0 = cd0(1)

        @JvmField
        val ALT_INSTANCE: SharedUtils = SharedUtils()

        @JvmField
        val PRIORITY_POLICY: bf0 = bf0(3)

        @JvmField
        val CACHE_POLICY: av = av(4)

        @JvmField
        val RETRY_POLICY: ef0 = ef0(5)

        @JvmField
        val LOCK_HOLDER: mk1 = mk1()

        @JvmField
        val PROVIDER_INSTANCE: SharedUtils = SharedUtils()

        @JvmField
        val FACTORY_INSTANCE: SharedUtils = SharedUtils()

        @JvmField
        val HANDLER_INSTANCE: SharedUtils = SharedUtils()

        /**
         * These arrays are built once at class load. Code that reads attribute values by position
         * depends on this order, and inserting an id shifts every later index.
         */
        @JvmField
        val SELECTABLE_BACKGROUND_ATTRS: IntArray = intArrayOf(
                android.R.attr.selectableItemBackground,
                com.arlib.floatingsearchview.R.attr.selectableItemBackground)

        @JvmField
        val SUMMARY_SWITCH_ATTRS: IntArray = intArrayOf(
                android.R.attr.summaryOn,
                android.R.attr.summaryOff,
                android.R.attr.disableDependentsState,
                free.vpn.unblock.proxy.blocked.websites.R.attr.disableDependentsState,
                free.vpn.unblock.proxy.blocked.websites.R.attr.summaryOff,
                free.vpn.unblock.proxy.blocked.websites.R.attr.summaryOn)

        @JvmField
        val DIALOG_ATTRS: IntArray = intArrayOf(
                android.R.attr.dialogTitle,
                android.R.attr.dialogMessage,
                android.R.attr.dialogIcon,
                android.R.attr.positiveButtonText,
                android.R.attr.negativeButtonText,
                android.R.attr.dialogLayout,
                free.vpn.unblock.proxy.blocked.websites.R.attr.dialogIcon,
                free.vpn.unblock.proxy.blocked.websites.R.attr.dialogLayout,
                free.vpn.unblock.proxy.blocked.websites.R.attr.dialogMessage,
                free.vpn.unblock.proxy.blocked.websites.R.attr.dialogTitle,
                free.vpn.unblock.proxy.blocked.websites.R.attr.negativeButtonText,
                free.vpn.unblock.proxy.blocked.websites.R.attr.positiveButtonText)

        @JvmField
        val PREFERENCE_FIX_ATTRS: IntArray = intArrayOf(
                free.vpn.unblock.proxy.blocked.websites.R.attr.pref_disableMessagePaddingFix,
                free.vpn.unblock.proxy.blocked.websites.R.attr.useSimpleSummaryProvider)

        @JvmField
        val ENTRY_LIST_ATTRS: IntArray = intArrayOf(
                android.R.attr.entries,
                android.R.attr.entryValues,
                free.vpn.unblock.proxy.blocked.websites.R.attr.entries,
                free.vpn.unblock.proxy.blocked.websites.R.attr.entryValues,
                free.vpn.unblock.proxy.blocked.websites.R.attr.useSimpleSummaryProvider)

        @JvmField
        val ENTRY_VALUE_ATTRS: IntArray = intArrayOf(
                android.R.attr.entries,
                android.R.attr.entryValues,
                free.vpn.unblock.proxy.blocked.websites.R.attr.entries,
                free.vpn.unblock.proxy.blocked.websites.R.attr.entryValues)

        @JvmField
        val PREFERENCE_ATTRS: IntArray = intArrayOf(
                android.R.attr.icon,
                android.R.attr.persistent,
                android.R.attr.enabled,
                android.R.attr.layout,
                android.R.attr.title,
                android.R.attr.selectable,
                android.R.attr.key,
                android.R.attr.summary,
                android.R.attr.order,
                android.R.attr.widgetLayout,
                android.R.attr.dependency,
                android.R.attr.defaultValue,
                android.R.attr.shouldDisableView,
                android.R.attr.fragment,
                android.R.attr.singleLineTitle,
                android.R.attr.iconSpaceReserved,
                free.vpn.unblock.proxy.blocked.websites.R.attr.allowDividerAbove,
                free.vpn.unblock.proxy.blocked.websites.R.attr.allowDividerBelow,
                free.vpn.unblock.proxy.blocked.websites.R.attr.defaultValue,
                free.vpn.unblock.proxy.blocked.websites.R.attr.dependency,
                free.vpn.unblock.proxy.blocked.websites.R.attr.enableCopying,
                free.vpn.unblock.proxy.blocked.websites.R.attr.enabled,
                free.vpn.unblock.proxy.blocked.websites.R.attr.fragment,
                com.arlib.floatingsearchview.R.attr.icon,
                free.vpn.unblock.proxy.blocked.websites.R.attr.iconSpaceReserved,
                free.vpn.unblock.proxy.blocked.websites.R.attr.isPreferenceVisible,
                free.vpn.unblock.proxy.blocked.websites.R.attr.key,
                com.arlib.floatingsearchview.R.attr.layout,
                free.vpn.unblock.proxy.blocked.websites.R.attr.order,
                free.vpn.unblock.proxy.blocked.websites.R.attr.persistent,
                free.vpn.unblock.proxy.blocked.websites.R.attr.selectable,
                free.vpn.unblock.proxy.blocked.websites.R.attr.shouldDisableView,
                free.vpn.unblock.proxy.blocked.websites.R.attr.singleLineTitle,
                free.vpn.unblock.proxy.blocked.websites.R.attr.summary,
                com.arlib.floatingsearchview.R.attr.title,
                free.vpn.unblock.proxy.blocked.websites.R.attr.widgetLayout)

        @JvmField
        val PREFERENCE_LAYOUT_ATTRS: IntArray = intArrayOf(
                android.R.attr.layout,
                android.R.attr.divider,
                android.R.attr.dividerHeight,
                free.vpn.unblock.proxy.blocked.websites.R.attr.allowDividerAfterLastItem)

        @JvmField
        val EXPANDABLE_ATTRS: IntArray = intArrayOf(
                android.R.attr.orderingFromXml,
                free.vpn.unblock.proxy.blocked.websites.R.attr.initialExpandedChildrenCount,
                free.vpn.unblock.proxy.blocked.websites.R.attr.orderingFromXml)

        @JvmField
        val MAX_SIZE_ATTRS: IntArray = intArrayOf(
                android.R.attr.maxWidth,
                android.R.attr.maxHeight,
                com.arlib.floatingsearchview.R.attr.maxHeight,
                com.arlib.floatingsearchview.R.attr.maxWidth)

        @JvmField
        val SEEKBAR_ATTRS: IntArray = intArrayOf(
                android.R.attr.layout,
                android.R.attr.max,
                free.vpn.unblock.proxy.blocked.websites.R.attr.adjustable,
                free.vpn.unblock.proxy.blocked.websites.R.attr.min,
                free.vpn.unblock.proxy.blocked.websites.R.attr.seekBarIncrement,
                free.vpn.unblock.proxy.blocked.websites.R.attr.showSeekBarValue,
                free.vpn.unblock.proxy.blocked.websites.R.attr.updatesContinuously)

        @JvmField
        val SWITCH_ATTRS: IntArray = intArrayOf(
                android.R.attr.summaryOn,
                android.R.attr.summaryOff,
                android.R.attr.disableDependentsState,
                android.R.attr.switchTextOn,
                android.R.attr.switchTextOff,
                free.vpn.unblock.proxy.blocked.websites.R.attr.disableDependentsState,
                free.vpn.unblock.proxy.blocked.websites.R.attr.summaryOff,
                free.vpn.unblock.proxy.blocked.websites.R.attr.summaryOn,
                free.vpn.unblock.proxy.blocked.websites.R.attr.switchTextOff,
                free.vpn.unblock.proxy.blocked.websites.R.attr.switchTextOn)

        /**
         * Holds the same ids in the same order as SWITCH_ATTRS but is a distinct array, so writing
         * into one does not change the other.
         */
        @JvmField
        val SWITCH_ATTRS_ALT: IntArray = intArrayOf(
                android.R.attr.summaryOn,
                android.R.attr.summaryOff,
                android.R.attr.disableDependentsState,
                android.R.attr.switchTextOn,
                android.R.attr.switchTextOff,
                free.vpn.unblock.proxy.blocked.websites.R.attr.disableDependentsState,
                free.vpn.unblock.proxy.blocked.websites.R.attr.summaryOff,
                free.vpn.unblock.proxy.blocked.websites.R.attr.summaryOn,
                free.vpn.unblock.proxy.blocked.websites.R.attr.switchTextOff,
                free.vpn.unblock.proxy.blocked.websites.R.attr.switchTextOn)

        @JvmField
        val PERCENT_ATTRS: IntArray = intArrayOf(
                free.vpn.unblock.proxy.blocked.websites.R.attr.maxHeightPct,
                free.vpn.unblock.proxy.blocked.websites.R.attr.maxWidthPct)

        @JvmField
        val JSON_INSTANCE: SharedUtils = SharedUtils()

        @JvmField
        val LOG_INSTANCE: SharedUtils = SharedUtils()

        /**
         * Shared by every empty result of toArray, so callers must not rely on getting a distinct
         * array for empty input.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOf()

        @JvmField
        val SIGNAL_INSTANCE: SharedUtils = SharedUtils()

        @JvmField
        val KEYLINE_ATTRS: IntArray = intArrayOf(
                com.arlib.floatingsearchview.R.attr.keylines,
                com.arlib.floatingsearchview.R.attr.statusBarBackground)

        @JvmField
        val LAYOUT_PARAM_ATTRS: IntArray = intArrayOf(
                android.R.attr.layout_gravity,
                com.arlib.floatingsearchview.R.attr.layout_anchor,
                com.arlib.floatingsearchview.R.attr.layout_anchorGravity,
                com.arlib.floatingsearchview.R.attr.layout_behavior,
                com.arlib.floatingsearchview.R.attr.layout_dodgeInsetEdges,
                com.arlib.floatingsearchview.R.attr.layout_insetEdge,
                com.arlib.floatingsearchview.R.attr.layout_keyline)

        // Copies the collection into a new array, growing it by half when the iterator yields more than size().
        @JvmStatic
        fun toArray(collection: Collection<*>): Array<Any?> {
            // Both a zero size and an iterator that is empty despite a nonzero size return the
            // shared empty array.
            val siz = collection.size
            if (siz == 0) {
                return EMPTY_ARRAY
            }
            val it = collection.iterator()
            if (!it.hasNext()) {
                return EMPTY_ARRAY
            }
            var arr = arrayOfNulls<Any?>(siz)
            var i = 0
            while (true) {
                val next = i + 1
                arr[i] = it.next()
                // When the array is exactly full and the iterator is done, it is returned without
                // a copy, e.g. size 3 with 3 elements.
                if (next >= arr.size) {
                    if (!it.hasNext()) {
                        return arr
                    }
                    // The sum is shifted unsigned after the multiply, so it grows by about half:
                    // next 4 gives 13 ushr 1 = 6, next 1 gives 2. The unsigned shift keeps the
                    // value positive even after next*3+1 wraps past Int.MAX_VALUE.
                    var siz2 = next * 3 + 1 ushr 1
                    // Near the Int limit the growth no longer exceeds next, so the size is pinned
                    // at 2147483645. Once next has reached that cap, no larger array is possible
                    // and OutOfMemoryError is thrown.
                    if (siz2 <= next) {
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        siz2 = 2147483645
                    }
                    arr = Arrays.copyOf(arr, siz2)
                } else if (!it.hasNext()) {
                    // When the iterator yields fewer elements than size() reported, the result is
                    // trimmed to the count actually read: size 5 with 3 elements gives a length-3
                    // array.
                    arr = Arrays.copyOf(arr, next)
                    return arr
                }
                i = next
            }
        }

        // Fills the given array when it is large enough, otherwise a new one of its component type.
        @JvmStatic
        fun toTypedArray(collection: Collection<*>, arr: Array<Any?>): Array<Any?> {
            val siz = collection.size
            if (siz == 0) {
                // For an empty collection, the caller's array is returned with slot 0 set to null
                // as an end marker, if it has a slot.
                if (arr.size > 0) {
                    arr[0] = null
                }
            } else {
                val it = collection.iterator()
                if (it.hasNext()) {
                    // The caller's array is reused when it holds at least size() elements.
                    // Otherwise a new one of the same runtime component type is made by
                    // reflection, so the result can still be cast to the caller's element type.
                    var arr2 = if (siz <= arr.size) arr else ReflectArray.newInstance(arr.javaClass.componentType, siz) as Array<Any?>
                    var i = 0
                    while (true) {
                        val next = i + 1
                        arr2[i] = it.next()
                        if (next >= arr2.size) {
                            if (!it.hasNext()) {
                                return arr2
                            }
                            var siz2 = next * 3 + 1 ushr 1
                            if (siz2 <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                siz2 = 2147483645
                            }
                            // Arrays.copyOf keeps the runtime component type, so growth does not
                            // turn a typed array into Object[].
                            arr2 = Arrays.copyOf(arr2, siz2)
                        } else if (!it.hasNext()) {
                            // With the caller's array, only the slot right after the last element
                            // is nulled and later slots are left untouched: length 5 with 3
                            // elements stores 0 through 2, nulls 3 and keeps 4. A newly allocated
                            // array is instead trimmed to the exact count.
                            if (arr2 === arr) {
                                arr[next] = null
                                return arr
                            } else {
                                arr2 = Arrays.copyOf(arr2, next)
                                return arr2
                            }
                        }
                        i = next
                    }
                }
                // Reached when size() was nonzero but the iterator had nothing, which is handled
                // like an empty collection.
                if (arr.size > 0) {
                    arr[0] = null
                }
            }
            return arr
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun optStringList(json: JSONObject, str: String?): List<String>? {
            var res: List<String>? = null
            // A missing key or a value that is not a JSON array gives null, while an empty array
            // gives an empty list, so callers can tell the two apart.
            if (json.optJSONArray(str) != null) {
                var jsonArray = json.optJSONArray(str);
                var arrayList = ArrayList<String>(jsonArray.length());
                var i = 0
                while (i < jsonArray.length()) {
                    // JSONException from getString propagates and discards the partly built list.
                    arrayList.add(jsonArray.getString(i));
                    i++
                }
                // The list is wrapped as unmodifiable, so callers cannot add to or remove from the
                // result.
                res = (Collections.unmodifiableList(arrayList));
            }
            return res
        }

        // Maps 0, 1 and 2 to 1, 2 and 3; anything else to 0.
        @JvmStatic
        fun mapIndexToCode(i: Int): Int {
            if (i == 0) {
                return 1
            }
            if (i == 1) {
                return 2
            }
            // Negative inputs and anything above 2 fall through to 0, e.g. -1 and 7 both give 0.
            return if (i != 2) 0 else 3
        }
    }
}
