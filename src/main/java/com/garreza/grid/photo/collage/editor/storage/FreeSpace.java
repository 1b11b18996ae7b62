/*
 * Reports the free space on external storage in kilobytes. It returns 0 when that storage is not
 * mounted, and otherwise uses the long-based StatFs getters on API 18 and up.
 */
package com.garreza.grid.photo.collage.editor.storage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class FreeSpace {

    public static long getAvailableSpaceKb() {
        boolean isStorageAvailable = Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());

        if (!isStorageAvailable) {
            return 0;
        }
        else {
            final StatFs mBlockStat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                return availableKbApi18(mBlockStat);
            return availableKbLegacy(mBlockStat);
        }
    }

    private static long availableKbLegacy(StatFs mBlockStat) {
        final long mBlockSize;
        final int mTotalBlockCount;
        final int mAvailableBlockCount;
        mBlockSize = mBlockStat.getBlockSize();
        mTotalBlockCount = mBlockStat.getBlockCount();
        mAvailableBlockCount = mBlockStat.getAvailableBlocks();
        // mBlockSize is a long, so the product is computed in long before dividing. For example,
        // 4096-byte blocks times 1000 free blocks gives 4000 KB.
        return mBlockSize * mAvailableBlockCount / 1024;
    }

    @TargetApi(18)
    private static long availableKbApi18(StatFs mBlockStat) {
        // Both counts are longs here, so the product is not limited to the int range.
        return mBlockStat.getAvailableBlocksLong() * mBlockStat.getBlockSizeLong() / 1024;
    }

}
