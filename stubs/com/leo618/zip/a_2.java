// Stands in for leo618's com.leo618.zip.IZipCallback (shrunk to a_2): onStart(), a(int) = onProgress
// (percent done), a(boolean) = onFinish (succeeded or not).
package com.leo618.zip;

public interface a_2 {

    void onStart();

    void a(int percentDone);

    void a(boolean success);
}
