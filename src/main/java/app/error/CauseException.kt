/*
 * Exception carrying a message plus the parent exception as its cause.
 */
package app.error

class CauseException(msg:String,parent:Exception):Exception(msg,parent) {

}
