/*
 * Exception type holding just a message; no cause is passed through.
 */
package app.error

class MessageException (msg:String): Exception(msg){

}
