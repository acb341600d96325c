/** Stand-in for the upload SDK's result class (obfuscated b.a.a.a.a.k.h, not served): handed on, never read. */
package b.a.a.a.a.k;

public class h {
}
