/*
 * An empty class with no members or behaviour of its own.
 */
package app.media;

public class PhotoBase {}
