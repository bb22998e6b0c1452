package app.holder

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter
import androidx.appcompat.app.AlertController.RecycleListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Collections
import app.config.ReaderConfig
import app.content.ContentItem
import app.dialog.AdapterItemClick
import app.dialog.ChoiceItemAdapter
import app.dialog.ConfirmDialog
import app.dialog.DialogBuilder
import app.dispatch.ClickListener
import app.json.JsonArray
import app.json.JsonElement
import app.json.JsonLiteral
import app.json.JsonNull
import app.json.JsonObject
import app.json.JsonPrimitive
import app.jsonutil.BufferPools
import app.jsonutil.PoolLimits
import app.jsonutil.invalidTrailingComma
import app.jsonutil.tokenDescription
import app.lexer.JsonReader
import app.part.Part
import app.util.Checks

/*
 * Left out of the build (build/not-compiling.txt): kotlinx.serialization's JSON tree reader (kind 10), which the
 * shrinker merged into MultiTypeHolder, as it stood in the first commit.
 * No app code reaches it; the library does this work itself.
 */
class MultiTypeHolderJsonTreeReader {
    /**
     * Kind 10 starts at depth 0. Every readElement call reads from the JsonReader stored in value.
     */
    constructor(r: ReaderConfig, reader: JsonReader) {
        this.kind = 10
        this.value = reader
    }

    /**
     * Reads the next JSON element.
     */
    fun readElement(): JsonElement {
        val reader = (this.value as JsonReader)
        return when (val peeked = reader.peek()) {
            TC_STRING -> readPrimitive(isString = true)
            TC_OTHER -> readPrimitive(isString = false)
            TC_BEGIN_OBJ -> {
                // Depth counts open objects, so the outermost object makes it 1. Nested objects
                // below the switch go through callRecursive instead of readElement and do not
                // raise index further.
                this.index++
                // Past this depth nested objects are read through a DeepRecursiveFunction.
                val result = if (this.index != MAX_DEPTH) {
                    // The token stays TC_BEGIN_OBJ if the loop reads no entry, so it tells the
                    // empty-object case apart later.
                    var token = reader.consumeNextToken(TC_BEGIN_OBJ)
                    if (reader.peek() == TC_COMMA) {
                        reader.fail("Unexpected leading comma")
                        // The throw makes this branch end in Nothing, so the compiler needs no
                        // value after reader.fail.
                        throw NullPointerException()
                    }
                    // LinkedHashMap keeps the key order of the input. A repeated key keeps its
                    // first position but takes the later value.
                    val entries = LinkedHashMap<String, JsonElement>()
                    while (reader.canBeginValue()) {
                        val key = reader.consumeStringLenient()
                        reader.consumeNextToken(TC_COLON)
                        val element = readElement()
                        entries[key] = element
                        token = reader.consumeNextToken()
                        if (token == TC_COMMA) continue
                        if (token == TC_END_OBJ) break
                        reader.fail("Expected end of the object or comma")
                        throw NullPointerException()
                    }
                    // Still TC_BEGIN_OBJ means the object was empty, so the closing brace has not
                    // been consumed yet. A comma here means the last entry was followed by a comma
                    // and no value.
                    if (token == TC_BEGIN_OBJ) {
                        reader.consumeNextToken(TC_END_OBJ)
                    } else if (token == TC_COMMA) {
                        invalidTrailingComma(reader, "object")
                        throw NullPointerException()
                    }
                    JsonObject(entries)
                } else {
                    // Running on DeepRecursiveFunction keeps deep nesting off the thread stack.
                    // Each call reads the value at the reader's current position.
                    DeepRecursiveFunction<Unit, JsonElement> {
                        val deepReader = this@MultiTypeHolder.value as JsonReader
                        when (val next = deepReader.peek()) {
                            TC_STRING -> readPrimitive(isString = true)
                            TC_OTHER -> readPrimitive(isString = false)
                            TC_BEGIN_OBJ -> readObject()
                            TC_BEGIN_LIST -> readArray()
                            else -> {
                                deepReader.fail(
                                    "Cannot read Json element because of unexpected ${tokenDescription(next)}"
                                )
                                throw NullPointerException()
                            }
                        }
                    }.invoke(Unit)
                }
                // This restores the depth on the normal path only. A failure inside leaves index
                // raised.
                this.index--
                result
            }
            TC_BEGIN_LIST -> {
                readArray()
            }
            else -> {
                reader.fail(
                    "Cannot read Json element because of unexpected ${tokenDescription(
                        peeked
                    )}"
                )
                throw NullPointerException()
            }
        }
    }

    /**
     * Reads the array as abstract [JsonElement].
     */
    fun readArray(): JsonArray {
        val reader = (value as JsonReader)
        // This consumes the opening bracket. The same empty-array and trailing-comma checks as for
        // objects follow the loop.
        var token = reader.consumeNextToken()
        if (reader.peek() == TC_COMMA) {
            reader.fail("Unexpected leading comma")
            throw NullPointerException()
        }
        val result = ArrayList<JsonElement>()
        while (reader.canBeginValue()) {
            val element = readElement()
            result.add(element)
            token = reader.consumeNextToken()
            // Both a comma and the closing bracket let the loop go on. canBeginValue decides
            // whether another element follows.
            if (token != TC_COMMA && token != TC_END_LIST) {
                reader.fail("Expected end of the array or comma", reader.currentPosition)
                throw NullPointerException()
            }
        }
        if (token == TC_BEGIN_LIST) {
            reader.consumeNextToken(TC_END_LIST)
        } else if (token == TC_COMMA) {
            invalidTrailingComma(reader, "array")
            throw NullPointerException()
        }
        return JsonArray(result)
    }


    /**
     * Read complex JSON object as abstract [JsonObject].
     * Corresponding [JsonReader.peek] method is not expected, and this function
     * manually expects all the object parts -- starting and ending tokens.
     */
    suspend fun DeepRecursiveScope<Unit, JsonElement>.readObject(): JsonObject {
        val reader = (this@MultiTypeHolder.value as JsonReader)
        // This mirrors the plain object branch of readElement. The only difference is that nested
        // values come from callRecursive, which handles strings, unquoted values, objects and
        // arrays.
        var token = reader.consumeNextToken(TC_BEGIN_OBJ)
        if (reader.peek() == TC_COMMA) {
            reader.fail("Unexpected leading comma")
            throw NullPointerException()
        }
        val result = LinkedHashMap<String, JsonElement>()
        while (reader.canBeginValue()) {
            val key = reader.consumeStringLenient()
            reader.consumeNextToken(TC_COLON)
            val element = callRecursive(Unit)
            result[key] = element
            token = reader.consumeNextToken()
            if (token == TC_COMMA) continue
            if (token == TC_END_OBJ) break
            reader.fail("Expected end of the object or comma")
            throw NullPointerException()
        }
        if (token == TC_BEGIN_OBJ) {
            reader.consumeNextToken(TC_END_OBJ)
        } else if (token == TC_COMMA) {
            invalidTrailingComma(reader, "object")
            throw NullPointerException()
        }
        return JsonObject(result)
    }

    /**
     * Reads [JsonPrimitive], either quoted or unquoted, into the corresponding [JsonElement] counterpart.
     */
    fun readPrimitive(isString: Boolean): JsonPrimitive {
        val reader = (this.value as JsonReader)
        val string =
            if (isString) reader.consumeStringLenient() else reader.nextUnquotedString()

        // Only an unquoted null becomes JsonNull. A quoted "null" stays a string literal.
        if (!isString && string == "null") return JsonNull
        return JsonLiteral(string, isString)
    }

}
