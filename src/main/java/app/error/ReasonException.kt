/*
 * Exception type taking one message string and passing it to Exception.
 */
package app.error

class ReasonException (msg:String):Exception(msg){
}
