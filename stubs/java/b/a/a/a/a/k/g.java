/** Stand-in for the upload SDK's request class (obfuscated b.a.a.a.a.k.g, not served): the uploaded file's URL. */
package b.a.a.a.a.k;

public class g {
    private final String url;

    public g(String url) {
        this.url = url;
    }

    /** The uploaded file's URL. */
    public String h() {
        return url;
    }
}
