/** Stand-in for the upload SDK's put result (obfuscated b.a.a.a.a.k.h, not served): the HTTP status code. */
package b.a.a.a.a.k;

public class h {
    private final int statusCode;

    public h(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "PutObjectResult{statusCode=" + statusCode + "}";
    }
}
