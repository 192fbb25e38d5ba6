package oaid.identifier

/** An error that must not be swallowed. */
class FatalException(message: String? = null) : RuntimeException(message)

/** Wraps the fatal cause of an error that must not be swallowed. */
class FatalWrapperException(cause: Throwable) : RuntimeException(cause)
