package runtime

/** Throws when a parameter that must not be null is null. */
fun checkNotNullParameter(value: Any?, name: String) {
    if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
}

/** Throws when an expression that must not be null is null. */
fun checkNotNullExpressionValue(value: Any?, name: String) {
    if (value == null) throw NullPointerException("$name must not be null")
}

fun throwUninitializedPropertyAccessException(name: String): Nothing =
    throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
