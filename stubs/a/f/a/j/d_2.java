// Stands in for OkGo's com.lzy.okgo.model.Progress (shrunk to a.f.a.j.d_2): how far a download is.
package a.f.a.j;

/**
 * Only two fields here; OkGo's Progress also carries totalSize and speed.
 */
public class d_2 {

    /** Share of the body received, 0 to 1 (0 while the size is unknown). */
    public float fraction;
    /** Bytes received so far. */
    public long currentSize;
}
