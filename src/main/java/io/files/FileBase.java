/*
 * Package-private abstract subclass of FileCore that adds no members of its own.
 */
package io.files;

abstract class FileBase extends FileCore {
}
