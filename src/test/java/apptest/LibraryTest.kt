/*
 * Exercises integer progressions and ranges, library version components and lists, and the
 * SharedUtils array, JSON and index helpers, building every input directly. Only libraryVersions
 * reads the application, for its package name.
 */
package apptest

import android.content.Context
import app.libinfo.Library
import app.libinfo.LibraryComponents
import app.libinfo.LibraryVersion
import app.libinfo.LibraryVersionList
import app.libinfo.LibraryVersionRegistry
import app.range.IntProgression
import app.range.IntRange
import app.support.SharedUtils
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J23: library code nothing in the app calls, through its public calls. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest : AppTest() {
    @Test
    fun progressionsAndRanges() {
        assertEquals(listOf(1, 4, 7, 10), IntProgression(1, 10, 3).toList())
        // With step 3 the value 9 is never reached, so last is the final stepped value: 1, 4, 7,
        // and 10 would pass 9.
        IntProgression(1, 9, 3).let { assertEquals(7, it.last); assertEquals("1..7 step 3", it.toString()) }
        // A negative step counts down 10, 6, 2; the next value, -2, is below the end 1.
        IntProgression(10, 1, -4).let { assertEquals(listOf(10, 6, 2), it.toList()); assertEquals("10 downTo 2 step 4", it.toString()) }
        val empty = IntProgression(5, 1, 2)
        assertTrue(empty.isEmpty() && empty.toList().isEmpty())
        // Any two empty progressions are equal whatever their bounds and step.
        assertEquals(IntProgression(0, -3, 7), empty)
        assertThrows(NoSuchElementException::class.java) { empty.iterator().nextInt() }
        // Stepping past Int.MAX_VALUE must end the iteration, not wrap to negative values.
        assertEquals(listOf(Int.MAX_VALUE - 1, Int.MAX_VALUE), IntProgression(Int.MAX_VALUE - 1, Int.MAX_VALUE, 1).toList())

        val range = IntRange(3, 5)
        assertEquals(listOf(3, 4, 5), range.toList())
        assertEquals("3..5", range.toString())
        assertTrue(IntRange.EMPTY.isEmpty() && IntRange.EMPTY == IntRange(9, 2))
        // Equality depends on the left side: IntRange's equals rejects a plain IntProgression with
        // the same bounds, while IntProgression's equals accepts the range.
        assertFalse(range == IntProgression(3, 5, 1))
        assertTrue(IntProgression(3, 5, 1) == range)
    }

    @Test
    fun libraryVersions() {
        val component = LibraryComponents.componentFor("core") { ctx: Context -> ctx.packageName }
        assertEquals(Context::class.java, component.dependencies.single().type)
        // The lookup answers Context with the application and null for any other type, so the
        // lambda yields the package name as the version.
        val made = component.factory.b { type -> if (type == Context::class.java) TestEnv.app else null }
        assertEquals(LibraryVersion("core", TestEnv.app.packageName), made)

        val registry = LibraryVersionRegistry(1)
        val list = LibraryVersionList(linkedSetOf<Library>(LibraryVersion("a", "1"), LibraryVersion("b", "2")), registry)
        assertEquals("a/1 b/2", list.describe())
        // Libraries added to the registry after the list was built still appear, so describe reads
        // the registry on each call.
        registry.libraries.add(LibraryVersion("c", "3"))
        registry.libraries.add(LibraryVersion("d", "4"))
        assertEquals("a/1 b/2 c/3 d/4", list.describe())
        assertEquals("", LibraryVersionList.formatVersions(emptySet()))
        val other = object : Library() {
            override fun getLibraryName() = "a"
            override fun getVersion() = "1"
        }
        // Equality goes by name and version, not class.
        assertTrue(LibraryVersion("a", "1") == other)
    }

    /** A collection whose size() is [size] but which yields [items]. */
    private fun misreported(size: Int, vararg items: String) = object : AbstractCollection<String>() {
        // The reported size differs from the items so toArray's handling of a wrong size shows.
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun sharedUtilsHelpers() {
        assertSame(SharedUtils.EMPTY_ARRAY, SharedUtils.toArray(emptyList<Any>()))
        // toArray follows the iterator, not size(): size 1 with three items yields three, size 3
        // with one item yields one.
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), SharedUtils.toArray(misreported(1, "a", "b", "c")))
        assertArrayEquals(arrayOf<Any?>("a"), SharedUtils.toArray(misreported(3, "a")))

        val room = arrayOf<Any?>("x", "y", "z", "w")
        // A target that is large enough is filled in place and returned; the slot after the last
        // element becomes null and later slots keep their values.
        assertSame(room, SharedUtils.toTypedArray(listOf("a", "b"), room))
        assertArrayEquals(arrayOf<Any?>("a", "b", null, "w"), room)
        // A target that is too small gives a new array of the target's component type, here
        // String.
        val grown = SharedUtils.toTypedArray(listOf("a", "b"), arrayOfNulls<String>(1) as Array<Any?>)
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b"), grown)
        assertArrayEquals(arrayOf<Any?>(null, "y"), SharedUtils.toTypedArray(emptyList<Any>(), arrayOf<Any?>("x", "y")))

        val json = JSONObject("""{"list":["x",2],"text":"z"}""")
        val list = SharedUtils.optStringList(json, "list")!!
        assertEquals(listOf("x", "2"), list)
        assertThrows(UnsupportedOperationException::class.java) { (list as MutableList<String>).add("y") }
        // A non-array value and a missing key both give null.
        assertNull(SharedUtils.optStringList(json, "text"))
        assertNull(SharedUtils.optStringList(json, "missing"))

        // Index -1 and index 3 both map to 0, while 0, 1 and 2 map to 1, 2 and 3.
        assertEquals(listOf(0, 1, 2, 3, 0), listOf(-1, 0, 1, 2, 3).map { SharedUtils.mapIndexToCode(it) })
    }
}
