/** Stand-in for the upload SDK's put request (obfuscated b.a.a.a.a.k.g, not served): bucket, object key and uploaded URL. */
package b.a.a.a.a.k;

public class g {
    private final String bucket;
    private final String objectKey;
    private final String url;

    public g(String bucket, String objectKey, String url) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.url = url;
    }

    /** The uploaded file's URL. */
    public String h() {
        return url;
    }

    @Override
    public String toString() {
        return "PutObjectRequest{bucket=" + bucket + ", key=" + objectKey + ", url=" + url + "}";
    }
}
