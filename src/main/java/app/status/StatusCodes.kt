/*
 * Defines integer constants 0 to 4, each passed through identity, which returns its input
 * unchanged.
 */
package app.status

abstract class StatusCodes {

    companion object {
        val one = identity(1)
        private val three = identity(3)
        private val four = identity(4)
        private val two = identity(2)
        private val zero = identity(0)

        @JvmStatic
        fun identity(i: Int): Int = i
    }

}
