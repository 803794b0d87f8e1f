package errors

import logging.Logger2

/** Records a caught failure with its message. */
object ErrorReporter {
    fun report(msg: String, e: Throwable) = Logger2.tag("ErrorReporter").error(e, msg)
}
