/*
 * Failure exception built from a message string alone, without a cause.
 */
package app.error

class MessageFailure (msg:String): Exception(msg){
}
