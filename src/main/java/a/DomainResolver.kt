package a

import android.content.Context

/**
 * Text with no non-blank line makes first throw NoSuchElementException.
 */
object DomainResolver {
    /** The mirror's file holds the API address as plain text: its first non-blank line. */
    fun resolve(text: String, context: Context): String =
        text.lineSequence().map { it.trim() }.first { it.isNotEmpty() }
}
